/*
 * Carries a notification to add and an id of one to remove. Both default to null, as in DEFAULT.
 */
package com.ef.evc.classroom.main.viewdata

import com.ef.evc.classroom.notifications.Notification

data class ClassroomNotificationViewData(

    val addedNotification: Notification? = null,
    val removedNotificationId: String? = null


    ) {



    companion object {
        val DEFAULT = ClassroomNotificationViewData()
    }
}
