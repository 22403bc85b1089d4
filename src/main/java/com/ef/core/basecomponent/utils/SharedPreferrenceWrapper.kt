/*
 * Wraps Android SharedPreferences for storing, reading, checking and removing integer values, and
 * for clearing a whole file; every write is committed synchronously. All helpers except deleteSP
 * fall back to SP_FILE when given an empty file name.
 */
package com.ef.core.basecomponent.utils

import android.content.Context
import android.text.TextUtils

const val SP_FILE = "sp_default_file"

const val HTTP_OK = 200

const val DEFAULT_FETCH_NUMBER = 100

/**
 * Maps an empty file name to SP_FILE, so "" and "sp_default_file" refer to the same store.
 */
private fun resolveFileName(fileName: String): String {
    return if (TextUtils.isEmpty(fileName)) {
        SP_FILE
    } else {
        fileName
    }
}

/**
 * Unlike the other helpers, an empty name here returns without clearing anything.
 */
fun deleteSP(context: Context, fileName: String) {
    if (TextUtils.isEmpty(fileName)) {
        return
    }

    // Mode 0 is Context.MODE_PRIVATE.
    val sp = context.getSharedPreferences(fileName, 0)
    sp.edit().clear().commit()
}

fun saveIntegerSP(context: Context, fileName: String, key: String, value: Int) {
    val standardFileName = resolveFileName(fileName)
    val sp = context.getSharedPreferences(standardFileName, 0)
    sp.edit().putInt(key, value).commit()
}

fun getIntegerSP(context: Context, fileName: String, key: String): Int {
    val standardFileName = resolveFileName(fileName)
    val sp = context.getSharedPreferences(standardFileName, 0)
    // Returns -1 when the key is missing, so a stored -1 reads the same as absent.
    return sp.getInt(key, -1)
}

fun hasIntegerSP(context: Context, fileName: String, key: String): Boolean {
    val standardFileName = resolveFileName(fileName)
    val sp = context.getSharedPreferences(standardFileName, 0)
    // Because -1 is the default, a key holding -1 is reported as not present.
    return sp.getInt(key, -1) != -1
}

fun removeSP(context: Context, fileName: String, key: String) {
    val standardFileName = resolveFileName(fileName)
    val sp = context.getSharedPreferences(standardFileName, 0)
    sp.edit().remove(key).commit()
}
