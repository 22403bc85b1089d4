/*
 * Failed speech scoring outcome, carrying a non-null error code and message.
 */
package com.ef.engage.datalayer.response

data class SpeechScoringResponseError(val code: String, val message: String): SpeechScoringResponse()
