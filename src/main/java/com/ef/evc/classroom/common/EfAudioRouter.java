/*
 * Picks the audio output in a fixed order: Bluetooth headset first, then any headset-like output,
 * then the loudspeaker. It applies the choice through the AudioManager and reports it to an
 * optional function and callback. Three flags remember the active route, so repeated routingAudio
 * calls do nothing until the route or the system's speaker or SCO state changes. routingAudio
 * installs the function once before routing, and restoreRouting clears the flags and uninstalls it
 * so the next call starts fresh. The one-argument constructor leaves function and callback null,
 * so routing then only changes the AudioManager.
 */
package com.ef.evc.classroom.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.ef.evc.classroom.logs.FMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EfAudioRouter {
   private static final String TAG = "EfAudioRouter";
   private boolean bluetoothActive;
   private String lastDeviceTypes = null;
   private AudioManager audioManager;
   private Context context;
   private boolean speakerActive;
   private boolean wiredActive;

   public EfAudioRouter(Context context) {
      this.context = context;
      this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
   }

   /**
    * Told where the audio goes after each routing change.
    */
   public interface IAudioRouterCallback {
      void onHeadSetsWithMicStatus(boolean hasMic);

      void onRouteChange(boolean userWantToUseSpeaker);
   }

   /**
    * Does the playback side of a routing change: install before the first route, uninstall when
    * the routing is reset.
    */
   public interface IAudioRouterFunction {
      AudioManager getAudioManager();

      void switchOnSpeaker();

      void switchOnHeadSets();

      void updateSoftAudioDevice();

      void install();

      void uninstall();
   }

   private IAudioRouterCallback routerCallback;
   private IAudioRouterFunction routerFunction;
   private boolean installed;

   public EfAudioRouter(Context context, IAudioRouterCallback callback, IAudioRouterFunction function) {
      this(context);
      this.routerCallback = callback;
      this.routerFunction = function;
      // Replaces the system manager set by the one-argument constructor, so every query and change
      // in this class goes through the function's manager.
      this.audioManager = function.getAudioManager();
   }

   /**
    * True while the audio is in communication mode, that is while the classroom holds the
    * microphone.
    */
   public boolean checkIfMicGained() {
      return this.audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION;
   }

   /**
    * Wired headsets and USB headsets have a microphone, plain headphones do not.
    */
   @SuppressLint({"NewApi"})
   private boolean isHeadsetWithMic() {
      // Before API 23 the answer is just isWiredHeadsetOn, with no per-device input check.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         return this.audioManager.isWiredHeadsetOn();
      }
      for(AudioDeviceInfo device : this.audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)) {
         if(device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
            return true;
         }
      }
      return false;
   }

   /**
    * The function switches output and refreshes its soft device before the callback hears of the
    * change. The mic status is sent only for non-speaker routes, and the Bluetooth branch always
    * passes true.
    */
   private void notifyRoute(boolean speaker, boolean hasMic) {
      if(this.routerFunction != null) {
         if(speaker) {
            this.routerFunction.switchOnSpeaker();
         } else {
            this.routerFunction.switchOnHeadSets();
         }
         this.routerFunction.updateSoftAudioDevice();
      }
      if(this.routerCallback != null) {
         this.routerCallback.onRouteChange(speaker);
         if(!speaker) {
            this.routerCallback.onHeadSetsWithMicStatus(hasMic);
         }
      }
   }

   private static void logMessage(String message) {
      FMLog.getInstance().i(TAG, message);
   }

   /**
    * Returns false when there is no adapter, when the adapter is disabled, or when the headset
    * profile is not connected.
    */
   public boolean isBluetoothHeadsetConnected() {
      boolean notConnected = false;
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      boolean connected = notConnected;
      if(adapter != null) {
         connected = notConnected;
         if(adapter.isEnabled()) {
            connected = notConnected;
            if(adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
               connected = true;
            }
         }
      }

      return connected;
   }

   /**
    * Counts Bluetooth outputs too, so in routingAudio an A2DP device without a connected headset
    * profile falls into the wired branch.
    */
   @SuppressLint({"NewApi"})
   public boolean isHeadsetOn() {
      AudioManager manager = this.audioManager;
      if(manager == null) {
         return false;
      }

      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         return manager.isWiredHeadsetOn() || this.audioManager.isBluetoothScoOn() || this.audioManager.isBluetoothA2dpOn();
      }

      // wired headset/headphones, USB device/headset, Bluetooth A2DP/SCO outputs
      AudioDeviceInfo[] devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
      for(int i = 0; i < devices.length; ++i) {
         AudioDeviceInfo device = devices[i];
         if(device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET
               || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
            return true;
         }
      }

      return false;
   }

   /**
    * With all three flags false, the next routingAudio always takes one branch and notifies again.
    * Uninstall runs only when installed, so a second reset does nothing more.
    */
   public void restoreRouting() {
      logMessage("reset audio routing");
      this.wiredActive = false;
      this.speakerActive = false;
      this.bluetoothActive = false;
      if(this.installed) {
         this.installed = false;
         this.routerFunction.uninstall();
      }
   }

   public void routingAudio() {
      if(this.routerFunction != null && !this.installed) {
         this.installed = true;
         this.routerFunction.install();
      }
      // Logs the output device types only when the set changes. For example, types 4, 2, 3 are
      // sorted into "2|3|4" once deleteCharAt drops the trailing bar, and an equal set is not
      // logged again. Any exception here is only printed, and routing still runs.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         try {
            AudioDeviceInfo[] devices = this.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            if(devices != null && devices.length > 0) {
               List<Integer> types = new ArrayList<>();
               for(AudioDeviceInfo device : devices) {
                  types.add(device.getType());
               }

               Collections.sort(types);
               StringBuffer buffer = new StringBuffer();
               Iterator<Integer> iterator = types.iterator();

               while(iterator.hasNext()) {
                  Integer type = iterator.next();
                  buffer.append(type + "|");
               }

               String deviceTypes = buffer.deleteCharAt(buffer.length() - 1).toString();
               if(!deviceTypes.equals(this.lastDeviceTypes)) {
                  this.lastDeviceTypes = deviceTypes;
                  logMessage("Detected audio device types: " + this.lastDeviceTypes);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if(this.isBluetoothHeadsetConnected()) {
         // Re-applies if another route was active or SCO has turned off since the last routing.
         if(!this.bluetoothActive || !this.audioManager.isBluetoothScoOn()) {
            logMessage("routingAudio to bluetooth headset");
            this.speakerActive = false;
            this.wiredActive = false;
            this.bluetoothActive = true;
            this.audioManager.setBluetoothScoOn(true);
            this.audioManager.startBluetoothSco();
            this.notifyRoute(false, true);
         }
      } else if(this.isHeadsetOn()) {
         // Re-applies if another route was active or the speakerphone has been turned on since.
         if(!this.wiredActive || this.audioManager.isSpeakerphoneOn()) {
            logMessage("routingAudio to wired headset");
            this.speakerActive = false;
            this.bluetoothActive = false;
            this.wiredActive = true;
            this.audioManager.setSpeakerphoneOn(false);
            this.notifyRoute(false, this.isHeadsetWithMic());
         }
      } else if(!this.speakerActive || !this.audioManager.isSpeakerphoneOn()) {
         logMessage("routingAudio to speaker phone");
         this.wiredActive = false;
         this.bluetoothActive = false;
         this.speakerActive = true;
         this.audioManager.stopBluetoothSco();
         this.audioManager.setSpeakerphoneOn(true);
         this.notifyRoute(true, false);
      }

   }

   /**
    * Uses the same priority order with no flags, no install and no notifications, so every call
    * re-issues the changes.
    */
   public void routingAudioV2() {
      if(this.isBluetoothHeadsetConnected()) {
         logMessage("routingAudio to bluetooth headset");
         this.audioManager.setBluetoothScoOn(true);
         this.audioManager.startBluetoothSco();
      } else if(this.isHeadsetOn()) {
         logMessage("routingAudio to wired headset");
         this.audioManager.setSpeakerphoneOn(false);
      } else {
         logMessage("routingAudio to speaker phone");
         this.audioManager.stopBluetoothSco();
         this.audioManager.setSpeakerphoneOn(true);
      }

   }
}
