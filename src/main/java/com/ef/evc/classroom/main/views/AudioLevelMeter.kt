/*
 * Forwards each audio level to the view as a StatsUpdateTask that runs once the view is attached.
 */
package com.ef.evc.classroom.main.views

import com.ef.fmwrapper.listeners.AudioLevelListener

internal class AudioLevelMeter(val factory: AudioLevelListenerFactory) : AudioLevelListener {

    /**
     * StatsUpdateTask reads and resets these fields.
     */
    var lastUpdateTime : Long = 0
    var maxLevel = 0.0

    override fun onAudioLevel(v: Double) {

        factory.view.runWhenAttached(StatsUpdateTask(this, v));
    }

}
