/*
 * Plays short effects from a SoundPool. The constructor loads both clips under the public ids, and
 * playSound maps a public id to the pool's id and plays it. The previous stream is stopped first,
 * so at most one effect sounds at a time.
 */
package com.ef.evc.classroom.common;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ef.evc.classroom.R;

import java.util.HashMap;

public class SoundPlayer {
   public static final int SOUND_ID_TROPHY_DECREMENT = 2;
   public static final int SOUND_ID_TROPHY_INCREMENT = 1;
   private AudioManager audioManager;
   private int currentStreamId = -1;
   /**
    * Maps the public ids 1 and 2 to the ids returned by SoundPool.load.
    */
   private HashMap<Integer, Integer> soundIds;
   private SoundPool soundPool;

   public SoundPlayer(Context context) {
      this.initSoundPool(context);
   }

   public void initSoundPool(Context context) {
      this.soundPool = (new SoundPool.Builder()).setMaxStreams(4).setAudioAttributes((new AudioAttributes.Builder()).setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).build();
      this.soundIds = new HashMap<>();
      this.soundIds.put(SOUND_ID_TROPHY_INCREMENT, this.soundPool.load(context, R.raw.trophy_sound, 1));
      this.soundIds.put(SOUND_ID_TROPHY_DECREMENT, this.soundPool.load(context, R.raw.trophy_deduct_sound, 1));
   }

   public void playSound(Activity activity, int soundId) {
      // currentStreamId holds the last play result, and it is stopped even if the new id turns out
      // to be unknown.
      if(this.currentStreamId != -1) {
         this.soundPool.stop(this.currentStreamId);
      }

      if(this.audioManager == null) {
         this.audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
      }

      float streamVolume = (float)this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      float maxVolume = (float)this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // Follows the music-stream volume, so level 7 of 15 plays at about 0.47 on both channels.
      float volume = streamVolume / maxVolume;
      Integer loadedId = this.soundIds.get(soundId);
      // Any id other than the two loaded ones plays nothing.
      if(loadedId != null) {
         this.currentStreamId = this.soundPool.play(loadedId, volume, volume, 1, 0, 1.0F);
      }

   }
}
