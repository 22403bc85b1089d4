/*
 * Creates an AudioLevelMeter that keeps this factory so it can reach the view.
 */
package com.ef.evc.classroom.main.views

internal class AudioLevelListenerFactory(val view: ClassroomFmView) : () -> AudioLevelMeter {

    override fun invoke(): AudioLevelMeter {

        return AudioLevelMeter(this);
    }

}
