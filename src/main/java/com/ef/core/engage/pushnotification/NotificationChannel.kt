package com.ef.core.engage.pushnotification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.ef.core.engage.R

/**
 * Creates the channel "engage-default" that MarketingCloudPushService posts notifications on;
 * channels exist from API 26 on, and creating an existing channel again changes nothing.
 */
fun createNotificationChannel(context: Context) {
    // Below API 26 nothing is done, since notifications there need no channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
            "engage-default",
            context.getString(R.string.app_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // A null manager leaves the channel uncreated, without an error.
        notificationManager?.createNotificationChannel(channel)
    }
}
