/*
 * Declares synchronous Retrofit endpoints for the newer account and learning service. It mirrors
 * the mobile service interface with paths under /services/api/engage/service and the same request
 * and BaseResponse-wrapped result types, so the same request objects can be sent to either. It
 * adds account calls under /api/account/v1 that return the raw HTTP Response, and an enrollment
 * status query under /2/api that takes no arguments. Each proxy call blocks its thread and
 * converts bodies through the adapter's converter.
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
 * The paths here use three prefixes, /2/api, /api/account and /services/api/engage, and all of
 * them resolve against the single endpoint the adapter was built with.
 */
public interface EnglishtownNewHouseWebService {

    /**
     * With no parameters, the request carries only what the adapter itself adds, such as headers
     * from a request interceptor. The reply is a bare EnrollmentStatusDTO with no BaseResponse
     * wrapper.
     */
    @GET("/2/api/enrollment/v1/status")
    public EnrollmentStatusDTO getEnrollmentStatus() throws WebServiceException;

    /**
     * Returns retrofit.client.Response rather than a converted type, so no converter runs and the
     * caller must read the status, headers and body stream itself. A null schoolId drops the query
     * parameter from the URL.
     */
    @GET("/api/account/v1/accounts")
    public Response login(@Query("schoolId") String schoolId) throws WebServiceException;

    /**
     * Sends a request identical to login: the same GET path and schoolId query, with the raw
     * Response returned unconverted.
     */
    @GET("/api/account/v1/accounts")
    public Response refreshAccountJWT(@Query("schoolId") String schoolId) throws WebServiceException;

    /**
     * Takes the same GetEnrolledCoursesRequest and returns the same type as the mobile interface,
     * but posts under the engage prefix instead.
     */
    @POST("/services/api/engage/service/enrolledcourses")
    BaseResponse<EnrolledCourses> getEnrollment(@Body GetEnrolledCoursesRequest request) throws WebServiceException;

    @POST("/services/api/engage/service/coursestructure")
    BaseResponse<LevelBlurbPairDTO> getLevel(@Body GetLevelRequest request) throws WebServiceException;

    @POST("/services/api/engage/service/updatedcoursestructure")
    public BaseResponse<CourseUpdateResponse> fetchUpdateCourse(@Body CourseUpdateStructureRequest request) throws WebServiceException;

    @POST("/services/api/engage/service/blurb")
    BaseResponse<BlurbTranslationsResponse> getBlurbs(@Body GetBlurbsRequest request) throws WebServiceException;

    @POST("/services/api/engage/service/activitycontent_v2")
    BaseResponse<ActivityContentDTO> getActivity(@Body GetActivitysRequest request) throws WebServiceException;

    @POST("/services/api/engage/service/classroomlist_v2")
    BaseResponse<ClassroomResponse> getClassroomList(@Body ClassroomRequest request) throws WebServiceException;

    @POST("/services/api/engage/service/progress")
    public BaseResponse<ProgressResponse> getProgress(@Body GetProgressRequest request) throws WebServiceException;

    /**
     * Posts to saveprogress but is answered in the same ProgressResponse shape as getProgress
     * above.
     */
    @POST("/services/api/engage/service/saveprogress")
    public BaseResponse<ProgressResponse> postProgress(@Body SaveProgressRequest request) throws WebServiceException;

    @POST("/services/api/engage/service/writingstatus")
    BaseResponse<WritingStatusResponse> retrieveWritingStatus(@Body WritingStatusRequest request) throws WebServiceException;

    @POST("/services/api/engage/service/syncenroll")
    BaseResponse<EnrolledCourses> syncEnrollment(@Body EnrollmentSyncRequest request) throws WebServiceException;

    /**
     * updateEnrollment returns an EnrollmentResponse, while syncEnrollment above returns
     * EnrolledCourses like getEnrollment.
     */
    @POST("/services/api/engage/service/enroll")
    public BaseResponse<EnrollmentResponse> updateEnrollment(@Body UpdateEnrollmentRequest request) throws WebServiceException;


    @POST("/services/api/engage/service/studycontext")
    BaseResponse<GetStudyContextResponse> getStudyContext(@Body GetStudyContextRequest request) throws WebServiceException;

    /**
     * Matches the contact form call in the mobile interface: same path, part names and debug query
     * parameter, with null parts left out of the multipart body by Retrofit.
     */
    @Multipart
    @POST("/customerservice/contactus/submitcase")
    SubmitCRCaseResponse submitContactUsCase(@Part("category_id") TypedString category_id, @Part("subCategory_id") TypedString subCategory_id,
                                             @Part("division") TypedString division, @Part("hasASR") TypedString hasASR,
                                             @Part("comments") TypedString comments, @Part("attachment") TypedFile attachment, @Query("debug") String isDebug) throws WebServiceException;
}
