package com.ef.evc.classroom.main.views

import java.util.Date
import kotlin.math.max

internal class StatsUpdateTask(private val meter: AudioLevelMeter, private val level: Double) : () -> Unit {

    override fun invoke() {

        // Keeps the highest level seen since the last report.
        meter.maxLevel = max(meter.maxLevel, level);

        val now = Date()

        // lastUpdateTime starts at 0, so the first sample reports at once.
        if (now.getTime() - meter.lastUpdateTime > 1_000) {

            // Report the doubled peak level at most once per second, then reset the peak
            meter.factory.view.bridgeCallback.updateLocalMediaStats(meter.maxLevel *2);
            meter.lastUpdateTime = now.getTime();
            meter.maxLevel = 0.0
        }

    }

}
