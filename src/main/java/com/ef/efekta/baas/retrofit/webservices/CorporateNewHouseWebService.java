/*
 * Declares the Retrofit 1 endpoints of the new-house corporate backend. Each call is synchronous:
 * it blocks, then returns the parsed body or throws the declared WebServiceException. Most
 * endpoints are JSON POSTs under the engage-corporate service path; each takes one request object
 * and returns a BaseResponse wrapper. The enrollment-status, account and contact-us endpoints
 * differ in HTTP verb, encoding or return type. CorporateWebServiceAdapter builds the request
 * bodies from session data and chooses between these methods and the matching ones on
 * EngageWebService.
 */
package com.ef.efekta.baas.retrofit.webservices;

import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.request.ClassroomRequest;
import com.ef.efekta.baas.retrofit.model.request.CourseUpdateStructureRequest;
import com.ef.efekta.baas.retrofit.model.request.EnrollmentSyncRequest;
import com.ef.efekta.baas.retrofit.model.request.GetActivitysRequest;
import com.ef.efekta.baas.retrofit.model.request.GetBlurbsRequest;
import com.ef.efekta.baas.retrofit.model.request.GetEnrolledCoursesRequest;
import com.ef.efekta.baas.retrofit.model.request.GetLevelRequest;
import com.ef.efekta.baas.retrofit.model.request.GetProgressRequest;
import com.ef.efekta.baas.retrofit.model.request.GetStudyContextRequest;
import com.ef.efekta.baas.retrofit.model.request.SaveProgressRequest;
import com.ef.efekta.baas.retrofit.model.request.UpdateEnrollmentRequest;
import com.ef.efekta.baas.retrofit.model.request.WritingStatusRequest;
import com.ef.efekta.baas.retrofit.model.response.ActivityContentDTO;
import com.ef.efekta.baas.retrofit.model.response.BaseResponse;
import com.ef.efekta.baas.retrofit.model.response.BlurbTranslationsResponse;
import com.ef.efekta.baas.retrofit.model.response.ClassroomResponse;
import com.ef.efekta.baas.retrofit.model.response.CourseUpdateResponse;
import com.ef.efekta.baas.retrofit.model.response.EnrolledCourses;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentResponse;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentStatusDTO;
import com.ef.efekta.baas.retrofit.model.response.GetStudyContextResponse;
import com.ef.efekta.baas.retrofit.model.response.LevelBlurbPairDTO;
import com.ef.efekta.baas.retrofit.model.response.ProgressResponse;
import com.ef.efekta.baas.retrofit.model.response.SubmitCRCaseResponse;
import com.ef.efekta.baas.retrofit.model.response.WritingStatusResponse;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Retrofit builds the implementation of this interface at runtime from the annotations. Method
 * names carry no meaning to it; only the annotations and parameter types shape each HTTP request.
 */
public interface CorporateNewHouseWebService {
    /**
     * Posts to updatedcoursestructure, a different path from the coursestructure endpoint that
     * getLevel uses, even though both return course-structure data.
     */
    @POST("/services/api/engage-corporate/service/updatedcoursestructure")
    BaseResponse<CourseUpdateResponse> fetchUpdateCourse(@Body CourseUpdateStructureRequest request)
            throws WebServiceException;

    @POST("/services/api/engage-corporate/service/activitycontent_v2")
    BaseResponse<ActivityContentDTO> getActivity(@Body GetActivitysRequest request) throws WebServiceException;

    @POST("/services/api/engage-corporate/service/blurb")
    BaseResponse<BlurbTranslationsResponse> getBlurbs(@Body GetBlurbsRequest request) throws WebServiceException;

    @POST("/services/api/engage-corporate/service/classroomlist_v2")
    BaseResponse<ClassroomResponse> getClassroomList(@Body ClassroomRequest request) throws WebServiceException;

    @POST("/services/api/engage-corporate/service/enrolledcourses")
    BaseResponse<EnrolledCourses> getEnrollment(@Body GetEnrolledCoursesRequest request) throws WebServiceException;

    /**
     * Takes no arguments, so the request has no body or query. It returns the DTO itself rather
     * than a BaseResponse wrapper.
     */
    @GET("/api/enrollment/v1/status")
    EnrollmentStatusDTO getEnrollmentStatus() throws WebServiceException;

    @POST("/services/api/engage-corporate/service/coursestructure")
    BaseResponse<LevelBlurbPairDTO> getLevel(@Body GetLevelRequest request) throws WebServiceException;

    @POST("/services/api/engage-corporate/service/progress")
    BaseResponse<ProgressResponse> getProgress(@Body GetProgressRequest request) throws WebServiceException;

    @POST("/services/api/engage-corporate/service/studycontext")
    BaseResponse<GetStudyContextResponse> getStudyContext(@Body GetStudyContextRequest request) throws WebServiceException;

    /**
     * Returns the raw Retrofit Response, so the caller must read the status, headers and body
     * itself. The single argument is sent as the schoolId query parameter, not in a body.
     */
    @GET("/api/account/v1/accounts")
    Response login(@Query("schoolId") String key) throws WebServiceException;

    @POST("/services/api/engage-corporate/service/saveprogress")
    BaseResponse<ProgressResponse> postProgress(@Body SaveProgressRequest request) throws WebServiceException;

    /**
     * Uses the same GET path and schoolId query as login, so the two methods send identical
     * requests. A change to this path or parameter usually needs the same change in login.
     */
    @GET("/api/account/v1/accounts")
    Response refreshAccountJWT(@Query("schoolId") String key) throws WebServiceException;

    @POST("/services/api/engage-corporate/service/writingstatus")
    BaseResponse<WritingStatusResponse> retrieveWritingStatus(@Body WritingStatusRequest request) throws WebServiceException;

    @Multipart
    @POST("/customerservice/contactus/submitcase")
    SubmitCRCaseResponse submitContactUsCase(@Part("category_id") TypedString caseType,
                                             @Part("subCategory_id") TypedString caseSubType,
                                             @Part("division") TypedString division,
                                             @Part("hasASR") TypedString asrNumber,
                                             @Part("comments") TypedString comments,
                                             @Part("attachment") TypedFile file,
                                             @Query("debug") String debug) throws WebServiceException;

    /**
     * Returns EnrolledCourses, the same payload type as getEnrollment, so callers can handle both
     * results the same way.
     */
    @POST("/services/api/engage-corporate/service/syncenroll")
    BaseResponse<EnrolledCourses> syncEnrollment(@Body EnrollmentSyncRequest request) throws WebServiceException;

    /**
     * Posts to enroll. The response is an EnrollmentResponse, not the course list that
     * syncEnrollment returns.
     */
    @POST("/services/api/engage-corporate/service/enroll")
    BaseResponse<EnrollmentResponse> updateEnrollment(@Body UpdateEnrollmentRequest request) throws WebServiceException;
}
