package com.ef.core.engage.pushnotification

import android.content.Context
import android.os.Parcelable

/**
 * Forwards push notification calls to the configured [PushService], if one is set.
 */

object PushNotificationManager {
    /**
     * Null until setService is called; every forwarding call before that does nothing.
     */
    private var pushService: PushService? = null

    @JvmStatic
    fun createInstance(applicationContext: Context) {
        pushService?.createInstance(applicationContext)
    }

    @JvmStatic
    fun isPushServiceSet(): Boolean = pushService != null

    @JvmStatic
    fun onMessageReceived(remoteMessageParcel: Parcelable?) {
        pushService?.onMessageReceived(remoteMessageParcel)
    }

    @JvmStatic
    fun registerDeviceToken(token: String) {
        pushService?.registerDeviceToken(token)
    }

    @JvmStatic
    fun setIdentifier(identifier: String) {
        pushService?.setIdentifier(identifier)
    }

    /**
     * Sets the push notification service to be used by this module.
     *
     * @param service The push notification service to be used. Generally you should use the
     * service that is provided by [com.ef.core.engage.application.ProductConfig.getPushNotificationService].
     */
    @JvmStatic
    fun setService(service: PushService) {
        // Replaces any earlier service; createInstance must be called again for the new one.
        pushService = service
    }
}
