/*
 * Successful speech scoring outcome holding the recognition score as a Float.
 */
package com.ef.engage.datalayer.response

data class SpeechScoringResponseSuccess(val speechRecognitionScore: Float) : SpeechScoringResponse()
