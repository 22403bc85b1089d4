/*
 * Sealed base so a when over speech scoring results covers each subclass exhaustively.
 */
package com.ef.engage.datalayer.response

sealed class SpeechScoringResponse
