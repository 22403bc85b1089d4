/*
 * Sends a zipped audio recording to the speech scoring endpoint and turns the XML reply into a
 * SpeechScoringResponse. Retrofit implements SpeechScoringApi, which returns the raw body.
 * SpeechScoringApiWrapperImpl wraps the byte array in a zip request body, makes the call, and then
 * passes the body's stream to a SpeechScoringResultXMLParser.
 */
package com.ef.engage.datalayer.api.speechscoring

import com.ef.engage.datalayer.response.SpeechScoringResponse
import com.ef.engage.datalayer.response.SpeechScoringResponseError
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParserException
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.IOException

/**
 * Network Source for speech scoring
 *
 */

interface SpeechScoringApi {
    /**
     * The student, activity and guid values go as query parameters and the archive bytes form the
     * body; the reply comes back unparsed as a raw ResponseBody.
     */
    @POST("/api/legacy-school/asr/handlers/evalzip.ashx")
    @Headers("Content-Type: application/zip")
    suspend fun evaluateAudioRecord(
        @Query("student_id") userId: String,
        @Query("activity_id") activityId: String,
        @Query("guid") guid: String,
        @Body requestBody: RequestBody
    ): ResponseBody

    interface SpeechScoringApiWrapper {
        suspend fun evaluateAudioRecord(
            userId: String,
            activityId: String,
            guid: String,
            archiveFile: ByteArray
        ): SpeechScoringResponse
    }

    /**
     * The parser defaults to SpeechScoringResultXMLParserImpl, so a caller can pass in another
     * one.
     */
    class SpeechScoringApiWrapperImpl(
        private val speechApi: SpeechScoringApi,
        private val resultParser: SpeechScoringResultXMLParser =
            SpeechScoringResultXMLParserImpl()
    ) : SpeechScoringApiWrapper {
        override suspend fun evaluateAudioRecord(
            userId: String,
            activityId: String,
            guid: String,
            archiveFile: ByteArray
        ): SpeechScoringResponse {
            val archiveFileBody = RequestBody.create(MediaType.parse("application/zip"), archiveFile)
            // Failures from this network call happen before the try block, so they reach the
            // caller as thrown exceptions rather than as SpeechScoringResponseError.
            val responseBody = speechApi.evaluateAudioRecord(userId, activityId, guid, archiveFileBody)
            return try {
                val responseStream = responseBody.byteStream()
                resultParser.parseXMLResponse(responseStream)
            } catch (xmlPullParserException: XmlPullParserException) {
                // Malformed XML and stream read failures both map to error code "0", keeping the
                // exception message, or the default text when the message is null.
                SpeechScoringResponseError(
                    ERROR_CODE_UNABLE_TO_PARSE_XML_RESPONSE,
                    xmlPullParserException.message ?: UNABLE_TO_PARSE_XML_RESPONSE_DEFAULT_MESSAGE
                )
            } catch (iOException: IOException) {
                SpeechScoringResponseError(
                    ERROR_CODE_UNABLE_TO_PARSE_XML_RESPONSE,
                    iOException.message ?: UNABLE_TO_PARSE_XML_RESPONSE_DEFAULT_MESSAGE
                )
            }
        }

    }
}
