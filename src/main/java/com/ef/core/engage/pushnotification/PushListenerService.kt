package com.ef.core.engage.pushnotification

import android.util.Log
import com.ef.core.engage.application.ProductConfig
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Since this class extends FirebaseMessagingService, it is run automatically by Firebase.
 */
class PushListenerService : FirebaseMessagingService() {

    val TAG = PushListenerService::class.java.simpleName

    /**
     * The push service is created lazily here, because this can run in a process where nothing has
     * configured it yet.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        Log.d(TAG, "Message: " + remoteMessage?.data)
        if (!PushNotificationManager.isPushServiceSet()) {
            val newPushService =
                ProductConfig.getPushNotificationService(applicationContext)
            PushNotificationManager.setService(newPushService)
            // createInstance must follow setService, since the manager ignores calls while no
            // service is set.
            PushNotificationManager.createInstance(applicationContext)
        }
        PushNotificationManager.onMessageReceived(remoteMessage)
    }

    /**
     * A null token is ignored and is never forwarded.
     */
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        if (token == null) {
            return
        }
        // If no service is set yet, this forwarding call does nothing and the token is dropped.
        Log.d(TAG, "Registering push notifications token: $token")
        /*
         * Note: This is for PushNotificationManager, it isn't called automatically like
         * FirebaseMessageService, so we have to call our own method manually.
         */
        PushNotificationManager.registerDeviceToken(token)
    }
}
