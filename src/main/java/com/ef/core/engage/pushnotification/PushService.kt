package com.ef.core.engage.pushnotification

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

/**
 * An interface to create a service that handles everything related to push notifications.
 */
interface PushService {
    /**
     * Creates an instance of the push notification service
     */
    fun createInstance(applicationContext: Context)

    /**
     * Method for receiving a message.
     */
    fun onMessageReceived(remoteMessageParcel: Parcelable?)

    /**
     * Use this method to register a device token.
     */
    fun registerDeviceToken(token: String)

    /**
     * Set the identifier for this user.
     */
    fun setIdentifier(identifier: String)

    companion object {
        const val INTENT_SNS_NOTIFICATION_DATA = "data"
        val TAG = PushService::class.java.simpleName

        // Returns the text "null" when the key is absent, not a null value.
        fun getMessage(data: Bundle): String = data[INTENT_SNS_NOTIFICATION_DATA].toString()
    }
}
