/*
 * Wraps a long bitmask of meeting flags, one bit per StateCode, and tests single flags with a
 * bitwise AND. Example: stateBits 33 is 1 + 32, so INVISIBLE and HAND are set and isHandUp returns
 * true.
 */
package com.ef.evc.sdk.classroom.model;

public class MeetingBitState {

    private long stateBits;

    public enum StateCode{
        /**
         * NONE has value 0, so isStateEnabled(NONE) is always false.
         */
        NONE(0),
        INVISIBLE(1),
        AUDIO_CONTROL(1 << 1),
        VIDEO_CONTROL(1 << 2),
        AUDIO_SHARING(1 << 3),
        VIDEO_SHARING(1 << 4),
        HAND(1 << 5),
        CHAT(1 << 6),
        VIDEO_VISIBLE(1 << 7),
        VIDEO_POD_TOGGLE(1 << 8),
        STEP_AWAY(1 << 9),
        TIPS_AUTOSHOW(1 << 10),
        WHITEBOARD_DRAW_ON(1 << 11);

        private long value;
        StateCode(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            switch(this){
                case HAND: return "hand";
                case AUDIO_CONTROL: return "audio_control";
                case AUDIO_SHARING: return "audio_sharing";
                case VIDEO_CONTROL: return "video_control";
                case VIDEO_SHARING: return "video_sharing";
                default:
                    return super.toString();
            }
        }
    };

    public MeetingBitState(long stateBits) {
        this.stateBits = stateBits;
    }

    public boolean isStateEnabled(StateCode stateCode){
        // True when any bit of the code's value is also set in stateBits; each code has exactly
        // one bit, so this tests that one flag.
        return (this.stateBits & stateCode.value) != 0;
    }

    public boolean isHandUp(){
        return isStateEnabled(StateCode.HAND);
    }

    public boolean isHandDown(){
        return !isStateEnabled(StateCode.HAND);
    }
}
