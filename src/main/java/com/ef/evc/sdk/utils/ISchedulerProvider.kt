/*
 * Contract for supplying the schedulers used for background work and main-thread work.
 */
package com.ef.evc.sdk.utils

import io.reactivex.Scheduler

interface ISchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
}
