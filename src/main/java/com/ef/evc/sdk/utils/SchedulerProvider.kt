/*
 * Static access to schedulers that forwards each call to a replaceable provider, which defaults to
 * the production one.
 */
package com.ef.evc.sdk.utils

import io.reactivex.Scheduler

class SchedulerProvider {

    companion object {
        @JvmStatic
        var provider: ISchedulerProvider = NormalSchedulerProvider()
        @JvmStatic
        fun io(): Scheduler = provider.io()
        @JvmStatic
        fun ui(): Scheduler = provider.ui()
    }
}
