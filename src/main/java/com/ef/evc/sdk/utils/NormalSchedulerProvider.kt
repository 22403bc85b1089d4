/*
 * Production scheduler source: RxJava's shared I/O thread pool for background work, and the
 * Android main thread for UI work.
 */
package com.ef.evc.sdk.utils

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NormalSchedulerProvider: ISchedulerProvider {

    override fun io(): Scheduler {
        return Schedulers.io()
    }

    override fun ui(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
