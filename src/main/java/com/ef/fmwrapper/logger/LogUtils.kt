/*
 * Installs an Android log provider at debug level for FM's raw logging when enabled; passing false
 * changes nothing.
 */
package com.ef.fmwrapper.logger

import fm.AndroidLogProvider
import fm.Log
import fm.LogLevel

fun enableRawFMLog(enable: Boolean) {
    if (enable) {
        Log.setProvider(AndroidLogProvider(LogLevel.Debug))
    }
}
