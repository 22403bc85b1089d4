package com.ef.core.engage.pushnotification

import android.content.Context
import android.os.Parcelable

/**
 * Just a class that does nothing but implementing the PushService.
 */
class DefaultPushService : PushService {
    /**
     * Every call is a no-op, so callers need no null checks or setup first.
     */
    override fun createInstance(applicationContext: Context) {}

    override fun onMessageReceived(remoteMessageParcel: Parcelable?) {}

    override fun registerDeviceToken(token: String) {}

    override fun setIdentifier(identifier: String) {}
}
