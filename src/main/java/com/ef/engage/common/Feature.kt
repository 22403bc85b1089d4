/*
 * Names each feature flag; serviceName is the key passed to boolVariation when querying remote
 * flag values.
 */
package com.ef.engage.common

enum class Feature(val serviceName: String) {
    REGISTER_ANALYTICS("register_analytics"),
    TRACK_ANALYTICS_EVENTS("analytics"),
    B2C_PUSH("push_notification"),
    CN_SUPPORT("cn_support"),
    ONLINE_SPEECH_SCORING("online_speech_scoring")
}
