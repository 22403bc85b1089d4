/*
 * Declares synchronous Retrofit endpoints for the mobile learning service. A RestAdapter builds a
 * proxy from this interface, and each call blocks the calling thread. The request object is
 * serialized as the body through the adapter's converter, and the reply is deserialized into the
 * declared type. Most calls post to paths under /services/api/mobile/service and wrap their
 * payload in BaseResponse. The sign-up list, the email check and the contact form use other paths
 * and return bare types.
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
import com.ef.efekta.baas.retrofit.model.request.LoginRequest;
import com.ef.efekta.baas.retrofit.model.request.LoginWithKeyRequest;
import com.ef.efekta.baas.retrofit.model.request.SaveProgressRequest;
import com.ef.efekta.baas.retrofit.model.request.SendLoginEmailRequest;
import com.ef.efekta.baas.retrofit.model.request.UpdateEnrollmentRequest;
import com.ef.efekta.baas.retrofit.model.request.WritingStatusRequest;
import com.ef.efekta.baas.retrofit.model.response.ActivityContentDTO;
import com.ef.efekta.baas.retrofit.model.response.BaseResponse;
import com.ef.efekta.baas.retrofit.model.response.BlurbTranslationsResponse;
import com.ef.efekta.baas.retrofit.model.response.ClassroomResponse;
import com.ef.efekta.baas.retrofit.model.response.CourseUpdateResponse;
import com.ef.efekta.baas.retrofit.model.response.EnrolledCourses;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentResponse;
import com.ef.efekta.baas.retrofit.model.response.GetStudyContextResponse;
import com.ef.efekta.baas.retrofit.model.response.LevelBlurbPairDTO;
import com.ef.efekta.baas.retrofit.model.response.ProgressResponse;
import com.ef.efekta.baas.retrofit.model.response.SendLoginEmailDTO;
import com.ef.efekta.baas.retrofit.model.response.SessionInfoDTO;
import com.ef.efekta.baas.retrofit.model.response.SignUpListDTO;
import com.ef.efekta.baas.retrofit.model.response.SubmitCRCaseResponse;
import com.ef.efekta.baas.retrofit.model.response.WritingStatusResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Paths are relative to the endpoint the adapter was built with and must start with a slash. The
 * declared WebServiceException reaches callers only when the adapter's error handler returns it;
 * without such a handler, network and HTTP failures surface as Retrofit's unchecked RetrofitError.
 */
public interface EngageWebService {

    /**
     * Both login calls return the same SessionInfoDTO wrapper, so code that reads the session can
     * treat a password login and a key login alike.
     */
    @POST("/services/api/mobile/service/login")
    public BaseResponse<SessionInfoDTO> login(@Body LoginRequest request) throws WebServiceException;

    @POST("/services/api/mobile/service/loginwithkey")
    BaseResponse<SessionInfoDTO> loginWithKey(@Body LoginWithKeyRequest request) throws WebServiceException;

    @POST("/services/api/mobile/service/enrolledcourses")
    BaseResponse<EnrolledCourses> getEnrollment(@Body GetEnrolledCoursesRequest request) throws WebServiceException;

    @POST("/services/api/mobile/service/coursestructure")
    BaseResponse<LevelBlurbPairDTO> getLevel(@Body GetLevelRequest request) throws WebServiceException;

    @POST("/services/api/mobile/service/blurb")
    BaseResponse<BlurbTranslationsResponse> getBlurbs(@Body GetBlurbsRequest request) throws WebServiceException;

    @POST("/services/api/mobile/service/activitycontent_v2")
    BaseResponse<ActivityContentDTO> getActivity(@Body GetActivitysRequest request) throws WebServiceException;

    @POST("/services/api/mobile/service/classroomlist_v2")
    BaseResponse<ClassroomResponse> getClassroomList(@Body ClassroomRequest request) throws WebServiceException;

    /**
     * getProgress and postProgress share ProgressResponse, so a save is answered in the same shape
     * as a read.
     */
    @POST("/services/api/mobile/service/progress")
    public BaseResponse<ProgressResponse> getProgress(@Body GetProgressRequest request) throws WebServiceException;

    @POST("/services/api/mobile/service/studycontext")
    BaseResponse<GetStudyContextResponse> getStudyContext(@Body GetStudyContextRequest request) throws WebServiceException;

    @POST("/services/api/mobile/service/saveprogress")
    public BaseResponse<ProgressResponse> postProgress(@Body SaveProgressRequest request) throws WebServiceException;

    /**
     * The throws clause sits on its own line but is the same declaration as on every other method
     * here.
     */
    @POST("/services/api/mobile/service/writingstatus")
    BaseResponse<WritingStatusResponse> retrieveWritingStatus(@Body WritingStatusRequest request) throws
            WebServiceException;

    @POST("/services/api/mobile/service/enroll")
    public BaseResponse<EnrollmentResponse> updateEnrollment(@Body UpdateEnrollmentRequest request) throws
            WebServiceException;

    /**
     * Unlike updateEnrollment, which answers with an EnrollmentResponse, syncEnrollment returns
     * the same EnrolledCourses type as getEnrollment.
     */
    @POST("/services/api/mobile/service/syncenroll")
    BaseResponse<EnrolledCourses> syncEnrollment(@Body EnrollmentSyncRequest request) throws WebServiceException;

    /**
     * Sends the address as an Email query parameter on a GET rather than in a body; Retrofit
     * leaves a null query value out of the URL. The Boolean reply is deserialized straight from
     * the response body, with no BaseResponse wrapper.
     */
    @GET("/checkout/mobile-house-login-dispatcher-v2.ashx")
    Boolean isEmailFromMemberId(@Query("Email") String request) throws WebServiceException;

    @POST("/services/api/mobile/service/sendloginemail")
    public BaseResponse<SendLoginEmailDTO> sendLoginEmail(@Body SendLoginEmailRequest request) throws WebServiceException;

    @POST("/services/api/mobile/service/updatedcoursestructure")
    public BaseResponse<CourseUpdateResponse> fetchUpdateCourse(@Body CourseUpdateStructureRequest request) throws WebServiceException;

    /**
     * Takes no arguments and reads a fixed JSON document path, returning the SignUpListDTO
     * directly rather than inside a BaseResponse.
     */
    @GET("/dam/englishtown/data/markets-support-signup-in-engage.json")
    public SignUpListDTO getSignUpInfo() throws WebServiceException;

    /**
     * Sends a multipart form: each TypedString becomes a named text part and the TypedFile becomes
     * a file part, and Retrofit skips any part whose value is null. The debug value goes into the
     * URL query string, not the form body. The other interface in this package declares the same
     * call with identical part names.
     */
    @Multipart
    @POST("/customerservice/contactus/submitcase")
    SubmitCRCaseResponse submitContactUsCase(@Part("category_id") TypedString category_id, @Part("subCategory_id") TypedString subCategory_id,
                                             @Part("division") TypedString division, @Part("hasASR") TypedString hasASR,
                                             @Part("comments") TypedString comments, @Part("attachment") TypedFile attachment, @Query("debug") String isDebug) throws WebServiceException;
}
