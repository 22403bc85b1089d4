/*
 * Singleton supplier that returns a new TrafficStatsHelper on each call.
 */
package com.ef.evc.classroom.main.views

import com.ef.evc.classroom.common.TrafficStatsHelper

internal object TrafficStatsHelperFactory : () -> TrafficStatsHelper {

    override fun invoke(): TrafficStatsHelper {

        return TrafficStatsHelper()
    }

}
