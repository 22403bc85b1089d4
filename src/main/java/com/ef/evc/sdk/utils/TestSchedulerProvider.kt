/*
 * Returns the trampoline scheduler for both io and ui, so queued work runs in order on the calling
 * thread.
 */
package com.ef.evc.sdk.utils

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class TestSchedulerProvider : ISchedulerProvider {
    override fun io(): Scheduler {
        return Schedulers.trampoline()
    }

    override fun ui(): Scheduler {
        return Schedulers.trampoline()
    }

}
