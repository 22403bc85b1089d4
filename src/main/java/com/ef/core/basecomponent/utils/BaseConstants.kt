/*
 * Defines two string constants, a notification count key and a file-name prefix.
 */
package com.ef.core.basecomponent.utils

const val NOTIFICATION_NUMBBER = "notificationNumber"

const val NOTIFICATION_FILE_PREFIX = "notification_"
