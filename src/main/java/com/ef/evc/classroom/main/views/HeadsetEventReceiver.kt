/*
 * Turns headset connection changes into custom events logged through the owning view. Bluetooth
 * headset changes and wired plug intents each map to User_Plug_Headset or User_Unplug_Headset, and
 * any other action is only logged.
 */
package com.ef.evc.classroom.main.views

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class HeadsetEventReceiver(private val owner: HeadsetReceiverLazy) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val action = intent.action

        ClassroomFmView.log.i(ClassroomFmView.TAG, "headsetEventReceiver action: $action")

        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == action) {
            // Uses the adapter's current headset profile state, not the intent's extras. Any state
            // other than disconnected, such as connecting, counts as plugged.
            if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                owner.view.logCustomEvent("User_Unplug_Headset");
            } else {
                owner.view.logCustomEvent("User_Plug_Headset");
            }
        } else if (Intent.ACTION_HEADSET_PLUG == action) {
            // A wired plug intent without a state extra logs no event.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    owner.view.logCustomEvent("User_Unplug_Headset");
                } else {
                    owner.view.logCustomEvent("User_Plug_Headset");
                }
            }
        }

    }

}
