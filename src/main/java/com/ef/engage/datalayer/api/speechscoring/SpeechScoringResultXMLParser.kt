/*
 * Declares the contract for mapping an XML response stream to a SpeechScoringResponse, along with
 * the shared error code and fallback message.
 */
package com.ef.engage.datalayer.api.speechscoring

import com.ef.engage.datalayer.response.SpeechScoringResponse
import java.io.InputStream

const val ERROR_CODE_UNABLE_TO_PARSE_XML_RESPONSE: String = "0"

const val UNABLE_TO_PARSE_XML_RESPONSE_DEFAULT_MESSAGE: String = "SPEECH SCORING XML RESPONSE PARSER ERROR"


interface SpeechScoringResultXMLParser {
    fun parseXMLResponse(xmlResponseInputStream: InputStream): SpeechScoringResponse
}
