/*
 * Shows incoming push messages as system notifications and registers this device's Firebase
 * instance id and push token with a backend endpoint. createInstance must run before
 * onMessageReceived, which reads the lateinit applicationContext. registerDeviceToken reuses the
 * cached firebaseId when known; otherwise it, like setIdentifier, asks Firebase for the id and
 * token asynchronously, sends both and caches the id. Sends run in a coroutine scope built from
 * the factory's main() dispatcher and a SupervisorJob.
 */
package com.ef.core.engage.pushnotification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ef.core.engage.R
import com.ef.core.engage.ui.screens.activity.EnglishTownSplashActivity
import com.ef.engage.common.CoroutineDispatcherFactoryDefault
import com.ef.engage.datalayer.api.PushNotificationApi
import com.ef.engage.datalayer.api.RetrofitProvider
import com.ef.engage.datalayer.request.PushNotificationRegisterEndpointRequestBody
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MarketingCloudPushService : PushService {
    private companion object {
        /**
         * Keys looked up in the message data map for the notification title and body.
         */
        const val MC_NOTIFICATION_TITLE = "title"
        const val MC_NOTIFICATION_BODY = "alert"
    }

    private val PUSH_PLATFORM_NAME = "FCM"
    private val ENDPOINT_PLATFORM_NAME = "Android"

    private val TAG = MarketingCloudPushService::class.java.simpleName

    /**
     * Each posted notification takes a new id, so a new one does not replace an earlier one still
     * shown.
     */
    private var notificationId: Int = 1

    private val coroutineDispatcherFactory = CoroutineDispatcherFactoryDefault()
    /**
     * With a SupervisorJob, a failed send does not cancel the scope, so later sends can still
     * launch.
     */
    private val viewModelJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(coroutineDispatcherFactory.main() + viewModelJob)

    private lateinit var applicationContext: Context

    private var firebaseId: String? = null

    private fun refreshAndSendPushDetails() {
        val instance = FirebaseInstanceId.getInstance()

        // The listener runs when Firebase finishes; task.result throws if the task failed, which
        // is caught and logged, and nothing is sent if id or token is null.
        instance.instanceId.addOnCompleteListener(
            OnCompleteListener<InstanceIdResult> { task ->
                try {
                    val token = task.result?.token
                    val id = task.result?.id
                    if (id != null && token != null) {
                        sendPushDetails(id, token)
                        // The id is cached once the send is launched, not when it succeeds, so
                        // later registerDeviceToken calls skip the Firebase lookup.
                        firebaseId = id
                    }
                } catch (exception: Exception) {
                    Log.d(TAG, "Failed to get firebase instance " +
                            exception)
                }
            }
        )
    }

    private fun sendPushDetails(id: String, token: String) {
        Log.d(TAG, "Sending push details to api id: $id, token: $token")
        // Only IOException is caught here; the response is logged and not checked.
        coroutineScope.launch {
            try {
                val requestBody =
                        PushNotificationRegisterEndpointRequestBody(
                                pushEnabled = true,
                                pushToken = token,
                                endpointId = id,
                                pushPlatform = PUSH_PLATFORM_NAME,
                                endpointPlatform = ENDPOINT_PLATFORM_NAME
                        )
                val pnawd = PushNotificationApi.PushNotificationApiWrapperDefault(
                        api = RetrofitProvider.pushNoticationApi
                )
                val response =
                        pnawd.postRegisterEndpoint(
                                request = requestBody
                        )
                Log.d(TAG, "sending push details had response $response")
            } catch (e: IOException) {
                Log.d(TAG, "failed to send push details $e")
            }
        }
    }

    override fun createInstance(applicationContext: Context) {
        this.applicationContext = applicationContext
    }

    override fun onMessageReceived(remoteMessageParcel: Parcelable?) {
        if (remoteMessageParcel == null) {
            return
        }

        // Parcels that are not a RemoteMessage are ignored.
        val remoteMessage = remoteMessageParcel as? RemoteMessage
                ?: return

        if (remoteMessage.data == null) {
            return
        }

        Log.d(TAG, "Message data payload: " + remoteMessage.data)
        Log.d(TAG, "Notification " + remoteMessage.notification)

        // Title or body missing from the data map leaves that field null in the notification.
        val data = HashMap(remoteMessage.data)

        val intent = Intent(applicationContext, EnglishTownSplashActivity::class.java)
        // Tapping opens the splash activity in a new task, clearing any existing one.
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

        val title = data[MC_NOTIFICATION_TITLE]
        val body = data[MC_NOTIFICATION_BODY]

        // Posted on the "engage-default" channel id.
        var builder = NotificationCompat.Builder(applicationContext, "engage-default")
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)

        //Sets an activity intent for an operation to be fired when the notification is tapped.
        builder.setContentIntent(
                PendingIntent.getActivity(
                        applicationContext, 0, intent,
                        0
                )
        )

        //Present the notification to the user
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // Post-increment uses the current value, so ids go 1, 2, 3 in call order.
        notificationManager.notify(notificationId++, builder.build())
    }

    override fun registerDeviceToken(token: String) {
        if (firebaseId != null) {
            // A new token is paired with the previously cached id without asking Firebase again.
            sendPushDetails(firebaseId!!, token)
        } else {
            refreshAndSendPushDetails()
        }
    }

    override fun setIdentifier(identifier: String) {
        // The identifier argument is not used; this only fetches and sends the current id and
        // token.
        refreshAndSendPushDetails()
    }
}
