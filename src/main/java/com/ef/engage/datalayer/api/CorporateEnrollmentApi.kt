/*
 * Declares the enrollment REST endpoints as a Retrofit interface, plus a wrapper layer that keeps
 * Retrofit types away from callers. Each wrapper method calls the matching endpoint on the
 * injected api and passes the raw Response to EFResponseDefault, so callers get EFResponse. The
 * wrapper keeps no state and needs no call order. Its only reshaping is in postEFLevel, which
 * builds the request body from a plain Int.
 */
package com.ef.engage.datalayer.api

import com.ef.engage.datalayer.request.EnrollmentEFLevelRequestBody
import com.ef.engage.datalayer.request.EnrollmentQuestionsRequestBody
import com.ef.engage.datalayer.response.EFResponse
import com.ef.engage.datalayer.response.EFResponseDefault
import com.ef.engage.datalayer.response.EnrollmentEFLevelResponse
import com.ef.engage.datalayer.response.EnrollmentGeneralEnglishInfoResponse
import com.ef.engage.datalayer.response.EnrollmentLicenceAndGoalsResponse
import com.ef.engage.datalayer.response.EnrollmentProfileResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation. Because each path begins with a slash, it resolves
 * against the host root, and any path in the base URL is dropped.
 */
interface CorporateEnrollmentApi {
    /**
     * The score is sent as a query parameter, so a score of 42 requests
     * /api/enrollment/v1/test/level?score=42.
     */
    @Suppress("unused")
    @GET("/api/enrollment/v1/test/level")
    suspend fun getEFLevelForScore(@Query("score") score: Int): Response<EnrollmentEFLevelResponse>

    @Suppress("unused")
    @GET("/api/enrollment/v1/profile")
    suspend fun getEnrollmentProfile(): Response<EnrollmentProfileResponse>

    /**
     * Uses the same path as the profile GET and differs only by method. Response<Void?> means no
     * body is read, so body() may be null even on success.
     */
    @POST("/api/enrollment/v1/profile")
    suspend fun postEnrollmentQuestions(@Body request: EnrollmentQuestionsRequestBody): Response<Void?>

    @GET("/api/enrollment/v1/test/latest")
    suspend fun getEFLevel(): Response<EnrollmentEFLevelResponse>

    @POST("/api/enrollment/v1/level")
    suspend fun postEFLevel(@Body request: EnrollmentEFLevelRequestBody): Response<Void?>

    @POST("/api/enrollment/v1/status/finished")
    suspend fun postEnrollmentCompleted(): Response<Void?>

    @Suppress("unused")
    @GET("/api/enrollment/v1/course-summary")
    suspend fun getLicenceAndGoals(): Response<EnrollmentLicenceAndGoalsResponse>

    @Suppress("unused")
    @GET("/api/enrollment/v1/course-summary/ge-units")
    suspend fun getGeneralEnglishTopics(): Response<EnrollmentGeneralEnglishInfoResponse>

    /**
     * Mirrors the endpoints but returns EFResponse, so code above this layer need not depend on
     * Retrofit.
     */
    interface EnrollmentApiWrapper {
        suspend fun getEFLevelForScore(score: Int): EFResponse<EnrollmentEFLevelResponse>
        suspend fun getEnrollmentProfile(): EFResponse<EnrollmentProfileResponse>
        suspend fun postEnrollmentQuestions(
            request: EnrollmentQuestionsRequestBody
        ): EFResponse<Void?>

        suspend fun getEFLevel(): EFResponse<EnrollmentEFLevelResponse>
        suspend fun postEFLevel(level: Int): EFResponse<Void?>
        suspend fun postEnrollmentCompleted(): EFResponse<Void?>

        suspend fun getLicenceAndGoals(): EFResponse<EnrollmentLicenceAndGoalsResponse>
        suspend fun getGeneralEnglishTopics(): EFResponse<EnrollmentGeneralEnglishInfoResponse>
    }

    /**
     * Every method is a direct pass-through, with no retries or error mapping. Suspend Retrofit
     * calls that return Response do not throw on HTTP error codes, but they do throw on network
     * failures, and those exceptions propagate out of these methods.
     */
    class EnrollmentApiWrapperDefault(private val api: CorporateEnrollmentApi) :
        EnrollmentApiWrapper {
        override suspend fun getEFLevelForScore(score: Int): EFResponse<EnrollmentEFLevelResponse> {
            return EFResponseDefault(response = api.getEFLevelForScore(score))
        }

        override suspend fun getEnrollmentProfile(): EFResponse<EnrollmentProfileResponse> {
            return EFResponseDefault(response = api.getEnrollmentProfile())
        }

        override suspend fun postEnrollmentQuestions(
            request: EnrollmentQuestionsRequestBody
        ): EFResponse<Void?> {
            return EFResponseDefault(response = api.postEnrollmentQuestions(request))
        }

        override suspend fun getEFLevel(): EFResponse<EnrollmentEFLevelResponse> {
            return EFResponseDefault(response = api.getEFLevel())
        }

        override suspend fun postEFLevel(level: Int): EFResponse<Void?> {
            // For example, postEFLevel(5) sends EnrollmentEFLevelRequestBody(5) as the request
            // body.
            return EFResponseDefault(response = api.postEFLevel(EnrollmentEFLevelRequestBody(level)))
        }

        override suspend fun postEnrollmentCompleted(): EFResponse<Void?> {
            return EFResponseDefault(response = api.postEnrollmentCompleted())
        }

        override suspend fun getLicenceAndGoals(): EFResponse<EnrollmentLicenceAndGoalsResponse> {
            return EFResponseDefault(response = api.getLicenceAndGoals())
        }

        override suspend fun getGeneralEnglishTopics(): EFResponse<EnrollmentGeneralEnglishInfoResponse> {
            return EFResponseDefault(response = api.getGeneralEnglishTopics())
        }
    }
}
