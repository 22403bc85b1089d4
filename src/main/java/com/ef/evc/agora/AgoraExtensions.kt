@file:JvmName("AgoraExtensions")

package com.ef.evc.agora

import com.ef.evc.classroom.EvcLauncher

/**
 * Makes the Agora engine available to classrooms whose page asks for the "agora" RTC provider.
 */
fun EvcLauncher.registerAgoraEngine() {
    // Each call registers a new AgoraRtcProvider instance.
    registerRtcProvider(AgoraRtcProvider())
}
