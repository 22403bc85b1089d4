/*
 * Turns phone-call states and system audio-focus changes into gainFocus and lossFocus calls on one
 * callback, whose default bodies toggle the microphone and a shared playback flag. The constructor
 * registers phoneListener with the telephony service and requests focus through its own
 * AudioFocusHelper, whose changes arrive in focusListener. A second, shared helper in
 * PlaybackFocus is created by the callback's requestAudioFocus, and while it exists system focus
 * losses are not forwarded. destroy abandons this manager's focus and is the only place the phone
 * listener is unregistered.
 */
package com.ef.evc.classroom.common;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.logs.FMLog;

public class AudioPhoneCallManager {
   private static final String TAG = "AudioPhoneCallManager";
   /**
    * Only loss codes -2 and -1 and gain code 1 reach the callback, always with isPhoneCall false;
    * any other code is only logged.
    */
   AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
      @Override
      public final void onAudioFocusChange(int focusChange) {
         log("OnAudioFocusChangeListener onAudioFocusChange: " + focusChange);
         switch(focusChange) {
         case -3:
            log("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            break;
         case -2:
            log("AUDIOFOCUS_LOSS_TRANSIENT, lossFocus");
            // Transient and permanent loss are reported alike; ducking (-3) is only logged and
            // never reaches the callback. A loss caused by the classroom's own playback helper is ignored.
            if(PlaybackFocus.focusHelper == null) {
               AudioPhoneCallManager.this.focusCallback.lossFocus(false);
            }
            break;
         case -1:
            log("AUDIOFOCUS_LOSS, lossFocus");
            if(PlaybackFocus.focusHelper == null) {
               AudioPhoneCallManager.this.focusCallback.lossFocus(false);
            }
            break;
         case 1:
            log("AUDIOFOCUS_GAIN, gainFocus");
            // A gain is forwarded even while the shared playback helper exists, unlike the two
            // losses above.
            AudioPhoneCallManager.this.focusCallback.gainFocus(false);
         }

      }
   };
   private AudioPhoneCallManager.OnAudioFocusChangeListener focusCallback;
   AudioFocusHelper focusHelper;
   private PhoneStateListener phoneListener = new PhoneStateListener() {
      // Starts true so that an idle report with no ringing or off-hook before it fires no
      // gainFocus. For example, ringing, then off-hook, then idle gives lossFocus(true) twice and
      // then gainFocus(true) once.
      private boolean focusHeld = true;

      @Override
      public final void onCallStateChanged(int state, String incomingNumber) {
         log("PhoneStateListener onCallStateChanged,state=" + state + ",incomingNumber=" + incomingNumber);
         switch(state) {
         case 0:
            log("CALL_STATE_IDLE");
            if(!this.focusHeld) {
               AudioPhoneCallManager.this.focusCallback.gainFocus(true);
               this.focusHeld = true;
            }

            // Routing is re-applied on every idle report, whether or not a call came before it.
            AudioPhoneCallManager.this.audioRouter.routingAudio();
            break;
         case 1:
            log("CALL_STATE_RINGING");
            this.focusHeld = false;
            AudioPhoneCallManager.this.focusCallback.lossFocus(true);
            break;
         case 2:
            log("CALL_STATE_OFFHOOK");
            this.focusHeld = false;
            AudioPhoneCallManager.this.focusCallback.lossFocus(true);
         }

         super.onCallStateChanged(state, incomingNumber);
      }
   };
   private EfAudioRouter audioRouter;
   private Context context;

   public AudioPhoneCallManager(Context context, OnAudioFocusChangeListener callback) {
      this.context = context;
      // Set before the listeners are registered below, because both of them call focusCallback
      // without a null check.
      this.focusCallback = callback;
      this.audioRouter = new EfAudioRouter(context);
      ((TelephonyManager)context.getSystemService("phone")).listen(this.phoneListener, 32);
      // Below API 8 no focus helper exists, so destroy has nothing to abandon.
      if(Build.VERSION.SDK_INT < 8) {
         this.focusHelper = null;
      } else {
         if(this.focusHelper == null) {
            // This helper is separate from PlaybackFocus.focusHelper; it uses the application
            // context and sends its changes to focusListener.
            this.focusHelper = new AudioFocusHelper(ClassroomContext.getApplicationContext(), this.focusListener);
         }

         log("requestAudioFocus granted: " + this.focusHelper.requestFocus());
      }

   }

   private static void log(String message) {
      FMLog.getInstance().i(TAG, message);
   }

   /**
    * Abandons only this manager's focus and leaves the shared playback helper to the callback's
    * abandonFocus; listening with 0 removes the phone listener.
    */
   public void destroy() {
      if(Build.VERSION.SDK_INT >= 8 && this.focusHelper != null) {
         this.focusHelper.abandonFocus();
      }

      ((TelephonyManager)this.context.getSystemService("phone")).listen(this.phoneListener, 0);
   }

   /**
    * Implementers supply requestMic and releaseMic, and the default methods keep PlaybackFocus
    * current before calling them. Overriding gainFocus or lossFocus without doing the same leaves
    * focusPlayback stale.
    */
   public interface OnAudioFocusChangeListener {
      void requestMic();

      void releaseMic();

      default void gainFocus(boolean isPhoneCall) {
         PlaybackFocus.focusPlayback = true;
         requestMic();
      }

      default void lossFocus(boolean isPhoneCall) {
         PlaybackFocus.focusPlayback = false;
         releaseMic();
      }

      /**
       * True while the classroom holds the audio focus for its playback.
       */
      default boolean isFocusPlayback() {
         return PlaybackFocus.focusPlayback;
      }

      /**
       * Creates the shared helper once, with no listener, so its own focus changes go nowhere.
       * focusPlayback becomes the grant result, so a refused request reads as false.
       */
      default void requestAudioFocus() {
         if(PlaybackFocus.focusHelper == null) {
            PlaybackFocus.focusHelper = new AudioFocusHelper(ClassroomContext.getApplicationContext(), null);
         }
         PlaybackFocus.focusPlayback = PlaybackFocus.focusHelper.requestFocus();
         log("requestAudioFocus for playback granted: " + PlaybackFocus.focusPlayback);
      }

      /**
       * Clearing the helper lets system focus losses reach lossFocus again through focusListener.
       */
      default void abandonFocus() {
         if(PlaybackFocus.focusHelper != null) {
            PlaybackFocus.focusHelper.abandonFocus();
            PlaybackFocus.focusHelper = null;
         }
         PlaybackFocus.focusPlayback = false;
      }

      /**
       * Playback on the loudspeaker, in communication mode so the echo canceller works.
       */
      default void switchSpeaker2Playback() {
         AudioManager audioManager = (AudioManager)ClassroomContext.getApplicationContext().getSystemService("audio");
         audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
         audioManager.setSpeakerphoneOn(true);
      }

      /**
       * Uses the same communication mode as the speaker variant, but turns the speakerphone off so
       * the system picks a non-speaker output.
       */
      default void switchHeadSets2Playback() {
         AudioManager audioManager = (AudioManager)ClassroomContext.getApplicationContext().getSystemService("audio");
         audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
         audioManager.setSpeakerphoneOn(false);
      }
   }

   /**
    * Playback focus state shared by the listeners' default methods.
    */
   static final class PlaybackFocus {
      /**
       * Volatile so that a write from one thread is seen by reads on any other.
       */
      static volatile boolean focusPlayback;
      /**
       * Non-null between requestAudioFocus and abandonFocus; focusListener checks it to decide
       * whether to ignore losses.
       */
      static AudioFocusHelper focusHelper;

      private PlaybackFocus() {
      }
   }
}
