/*
 * Wraps the system audio manager so that focus is requested and abandoned with this object as the
 * registered listener. Each focus change is forwarded to the listener given at construction, and a
 * null listener drops them.
 */
package com.ef.evc.classroom.common;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager audioManager;
    Context context;
    AudioManager.OnAudioFocusChangeListener listener;

    public AudioFocusHelper(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        this.context = context;
        this.listener = listener;
        this.audioManager = (AudioManager)context.getSystemService("audio");
    }

    public boolean abandonFocus() {
        return this.audioManager.abandonAudioFocus(this) == 1;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (this.listener != null) {
            this.listener.onAudioFocusChange(focusChange);
        }

    }

    public boolean requestFocus() {
        // Asks for full focus on the music stream and returns true only when the system answers
        // granted (1), so a refused request reads as false.
        return this.audioManager.requestAudioFocus(this, 3, 1) == 1;
    }
}
