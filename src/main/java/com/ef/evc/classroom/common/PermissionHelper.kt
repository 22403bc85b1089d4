package com.ef.evc.classroom.common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Checks runtime permissions for the given activity and asks for the missing ones.
 */
class PermissionHelper(private val activity: Activity) {

    companion object {
        /**
         * Camera and microphone, which every classroom screen needs.
         */
        val ALL = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Keeps only the permissions not yet granted, so a request never asks again for granted ones.
     */
    private fun missingPermissions(permissions: Array<String>): Array<String> =
        permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()

    /**
     * onGranted runs at once when everything is granted. Otherwise the missing permissions are
     * requested (when request is true) and the answer arrives in onRequestPermissionsResult.
     */
    @JvmOverloads
    fun checkAndRequestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        request: Boolean = true,
        onGranted: (() -> Unit)? = null
    ) {
        val missing = missingPermissions(permissions)
        // An empty permissions array counts as all granted and calls onGranted.
        if (missing.isEmpty()) {
            onGranted?.invoke()
        } else if (request) {
            ActivityCompat.requestPermissions(activity, missing, requestCode)
        }
    }

    /**
     * Reports true only when every requested permission was granted.
     */
    fun onRequestPermissionsResult(
        permissions: Array<String>,
        grantResults: IntArray,
        requestCode: Int,
        onResult: (Boolean) -> Unit
    ) {
        // An empty result, or one whose size does not match the permissions, counts as denied.
        val granted = permissions.isNotEmpty() && grantResults.size == permissions.size &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        onResult(granted)
    }
}
