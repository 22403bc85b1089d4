/*
 * Implements WebServiceProxy by turning each call's plain arguments into the request objects the
 * remote services expect, then forwarding them to one of two Retrofit service interfaces. Most
 * methods read the session and locale fields from UserInfoManager when they run, wrap them with
 * the call's own arguments, and then ask isNewHouse() whether to use englishtownNewHouseWebService
 * or engageWebService. Several calls always go to one fixed service, whatever that flag says. The
 * adapter keeps no state beyond its three collaborators, so every request reflects what
 * UserInfoManager reports at the moment of the call.
 */
package com.ef.efekta.baas.retrofit.webservices;

import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.request.BaseRequest;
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
import com.ef.efekta.baas.retrofit.model.response.EnrollmentStatusDTO;
import com.ef.efekta.baas.retrofit.model.response.GetStudyContextResponse;
import com.ef.efekta.baas.retrofit.model.response.LevelBlurbPairDTO;
import com.ef.efekta.baas.retrofit.model.response.ProgressResponse;
import com.ef.efekta.baas.retrofit.model.response.ProgressToPush;
import com.ef.efekta.baas.retrofit.model.response.SendLoginEmailDTO;
import com.ef.efekta.baas.retrofit.model.response.SessionInfoDTO;
import com.ef.efekta.baas.retrofit.model.response.SignUpListDTO;
import com.ef.efekta.baas.retrofit.model.response.SubmitCRCaseResponse;
import com.ef.efekta.baas.retrofit.model.response.WritingStatusResponse;
import com.ef.engage.common.UserInfoManager;

import java.util.Set;

import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class EnglishtownWebServiceAdapter implements WebServiceProxy {

    /**
     * Each routed call can pick either backend on any invocation, so both services must be set
     * before a routed method runs, or the chosen one fails with a NullPointerException.
     */
    EngageWebService engageWebService;
    EnglishtownNewHouseWebService englishtownNewHouseWebService;
    /**
     * Every method queries this afresh and caches nothing. A change to credentials, locale or the
     * isNewHouse flag therefore shapes the very next request.
     */
    UserInfoManager userInfoManager;

    public EnglishtownWebServiceAdapter(EngageWebService engageWebService, EnglishtownNewHouseWebService englishtownNewHouseWebService, UserInfoManager userInfoManager) {
        this.engageWebService = engageWebService;
        this.englishtownNewHouseWebService = englishtownNewHouseWebService;
        this.userInfoManager = userInfoManager;
    }

    private BaseRequest.BaseTokenRequest createBaseTokenRequest() {
        return new BaseRequest.BaseTokenRequest(
                userInfoManager.getEfidOrToken(),
                userInfoManager.getCultureCode(),
                userInfoManager.getAccessKeyOrSession());
    }

    /**
     * Carries only country code, partner code and site version, with no credential fields.
     * getBlurbs is its only caller here, so blurb requests go out without the user's token or
     * session.
     */
    public BaseRequest.BaseBlurbGetContentRequest createGetBlurbContentRequest() {

        return new BaseRequest.BaseBlurbGetContentRequest(
                userInfoManager.getCountryCode(),
                userInfoManager.getPartnerCode(),
                userInfoManager.getSiteVersion());
    }

    /**
     * Joins the credential triple (efid or token, culture code, access key or session) with the
     * content triple (country code, partner code, site version). Most routed calls start from this
     * object, so a field added here reaches all of them at once.
     */
    public BaseRequest.BaseGetContentRequest createGetContentRequest() {

        return new BaseRequest.BaseGetContentRequest(
                userInfoManager.getEfidOrToken(),
                userInfoManager.getCultureCode(),
                userInfoManager.getAccessKeyOrSession(),
                userInfoManager.getCountryCode(),
                userInfoManager.getPartnerCode(),
                userInfoManager.getSiteVersion());
    }


    @Override
    public BaseResponse<CourseUpdateResponse> fetchUpdateCourse(int courseId, String version) throws WebServiceException {
        // The request is built once, before the flag is read, so either backend receives an
        // identical object. The version string is forwarded as given.
        CourseUpdateStructureRequest request = CourseUpdateStructureRequest.from(createGetContentRequest(), courseId, version);
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.fetchUpdateCourse(request);
        }
        return engageWebService.fetchUpdateCourse(request);
    }

    @Override
    public BaseResponse<ActivityContentDTO> getActivity(String courseVersion, int[] activityIds) throws WebServiceException {
        // Builds one entity per id, each with the same courseVersion. For example, ids {5, 9} with
        // version "v" give entities (5, "v") and (9, "v"), in the same order. An empty id array
        // still sends a request with no entities, and a null array fails here when length is read.
        GetActivitysRequest.ActivitiesEntity[] activities = new GetActivitysRequest.ActivitiesEntity[activityIds.length];
        for (int i = 0; i < activityIds.length; i++) {
            GetActivitysRequest.ActivitiesEntity activitiesEntity = new GetActivitysRequest.ActivitiesEntity();
            activitiesEntity.setActivityId(activityIds[i]);
            activitiesEntity.setCourseVersion(courseVersion);
            activities[i] = activitiesEntity;
        }
        GetActivitysRequest request = new GetActivitysRequest(new GetActivitysRequest.SubRequest(createGetContentRequest(), activities));
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.getActivity(request);
        }
        return engageWebService.getActivity(request);
    }

    @Override
    public BaseResponse<BlurbTranslationsResponse> getBlurbs(String courseVersion, int[] unitIds) throws WebServiceException {
        // Starts from the credential-free blurb base, not from createGetContentRequest, so unitIds
        // and courseVersion are the only user-supplied data sent.
        GetBlurbsRequest request = new GetBlurbsRequest(new GetBlurbsRequest.SubRequest(createGetBlurbContentRequest(), courseVersion, unitIds));
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.getBlurbs(request);
        }
        return engageWebService.getBlurbs(request);
    }

    @Override
    public BaseResponse<ClassroomResponse> getClassroomList(String[] classroomCodes, int[] levelIds) throws WebServiceException {
        // Both arrays are passed through unchecked. Their lengths are not compared, and neither is
        // filtered.
        ClassroomRequest classroomRequest = new ClassroomRequest(new ClassroomRequest.SubRequest(createGetContentRequest(), classroomCodes, levelIds));
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.getClassroomList(classroomRequest);
        }
        return engageWebService.getClassroomList(classroomRequest);
    }

    @Override
    public BaseResponse<EnrolledCourses> getEnrollment(Set<String> courseSessionIds) throws WebServiceException {
        // Filled field by field rather than from createGetContentRequest, so site version is left
        // out of this request. The set of session ids is passed through as given.
        GetEnrolledCoursesRequest request = GetEnrolledCoursesRequest.from(userInfoManager.getEfidOrToken(), userInfoManager.getCultureCode(),
                userInfoManager.getAccessKeyOrSession(), userInfoManager.getCountryCode(), userInfoManager.getPartnerCode(), courseSessionIds);
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.getEnrollment(request);
        }
        return engageWebService.getEnrollment(request);
    }

    @Override
    public EnrollmentStatusDTO getEnrollmentStatus() throws WebServiceException {
        // Always goes to the new-house service, with no flag check and no request body built from
        // UserInfoManager.
        return englishtownNewHouseWebService.getEnrollmentStatus();
    }

    @Override
    public BaseResponse<LevelBlurbPairDTO> getLevel(int levelId) throws WebServiceException {
        // Sends a single level id on top of the full content base.
        GetLevelRequest request = new GetLevelRequest(new GetLevelRequest.SubRequest(createGetContentRequest(), levelId));
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.getLevel(request);
        }
        return engageWebService.getLevel(request);
    }

    @Override
    public BaseResponse<ProgressResponse> getProgress(long courseSessionId, int[] unitIds, int[] activityIds, int[] lessonIds, int[] pageIds) throws WebServiceException {
        // All four id arrays and the session id are sent together in one sub-request. The last
        // array lands in the request's page-id slot.
        GetProgressRequest request = new GetProgressRequest(new GetProgressRequest.SubRequest(createGetContentRequest(), courseSessionId, unitIds, activityIds, lessonIds, pageIds));
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.getProgress(request);
        }
        return engageWebService.getProgress(request);
    }

    @Override
    public SignUpListDTO getSignUpInfo() throws WebServiceException {
        // Always goes to the engage service, even when isNewHouse() is true.
        return engageWebService.getSignUpInfo();
    }

    @Override
    public BaseResponse<GetStudyContextResponse> getStudyContext() throws WebServiceException {
        // Needs only the credential triple, so country, partner and site version are not sent.
        GetStudyContextRequest request = new GetStudyContextRequest(userInfoManager.getEfidOrToken(), userInfoManager.getCultureCode(), userInfoManager.getAccessKeyOrSession());
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.getStudyContext(request);
        }
        return engageWebService.getStudyContext(request);
    }

    @Override
    public Boolean isEmailFromMemberId(String memberId) throws WebServiceException {
        // Goes straight to engage with the raw member id, without a request wrapper.
        return engageWebService.isEmailFromMemberId(memberId);
    }

    @Override
    public BaseResponse<SessionInfoDTO> login(String accessKey, String cultureCode) throws WebServiceException {
        // Uses the caller's access key and culture code instead of the stored session values. Only
        // the product id comes from UserInfoManager, and the call always goes to engage.
        return engageWebService.login(new LoginRequest(new LoginRequest.SubRequest(accessKey, cultureCode, userInfoManager.getProductId())));
    }

    @Override
    public BaseResponse<SessionInfoDTO> loginWithKey(String accessKey, String cultureCode, String loginKey) throws WebServiceException {
        // Same as login, with the login key added between culture code and product id. Always goes
        // to engage.
        return engageWebService.loginWithKey(new LoginWithKeyRequest(new LoginWithKeyRequest.SubRequest(accessKey, cultureCode,loginKey, userInfoManager.getProductId())));
    }

    @Override
    public BaseResponse<Response> loginWithToken(String accessKey, String cultureCode, String loginKey) throws WebServiceException {
        // Passes the login key to the new-house login and wraps the raw Retrofit Response in a
        // BaseResponse, so callers get the same envelope type as the other login calls.
        return new BaseResponse<>(englishtownNewHouseWebService.login(loginKey));
    }

    @Override
    public BaseResponse<ProgressResponse> postProgress(ProgressToPush[] progress) throws WebServiceException {
        // The progress array is sent as given, after the full content base is attached.
        SaveProgressRequest request = new SaveProgressRequest(new SaveProgressRequest.SubRequest(createGetContentRequest(), progress));
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.postProgress(request);
        }
        return engageWebService.postProgress(request);
    }

    @Override
    public Response refreshAccountJWTToken(String efidOrToken) throws WebServiceException {
        // Always goes to the new-house service, using the token string passed in rather than the
        // one UserInfoManager holds.
        return englishtownNewHouseWebService.refreshAccountJWT(efidOrToken);
    }

    @Override
    public BaseResponse<WritingStatusResponse> retrieveWritingStatus(long courseSessionId, int[] activityIds) throws WebServiceException {
        // Built through the request's factory from the content base, the session id and the
        // activity ids.
        WritingStatusRequest request = WritingStatusRequest.from(createGetContentRequest(), courseSessionId, activityIds);
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.retrieveWritingStatus(request);
        }
        return engageWebService.retrieveWritingStatus(request);
    }

    @Override
    public BaseResponse<SendLoginEmailDTO> sendLoginEmail(String emailAddress, String cultureUrl) throws WebServiceException {
        // Always goes to engage, adding the product id from UserInfoManager to the caller's email
        // and culture URL.
        return engageWebService.sendLoginEmail(new SendLoginEmailRequest(new SendLoginEmailRequest.SubRequest(emailAddress, cultureUrl, userInfoManager.getProductId())));
    }

    @Override
    public SubmitCRCaseResponse submitContactUsCase(TypedString name, TypedString from, TypedString phone, TypedString subject, TypedString message, TypedFile burstlyAttachment, String queue) throws WebServiceException {
        // The multipart fields and queue are forwarded unchanged. The only thing read from
        // UserInfoManager is the routing flag.
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.submitContactUsCase(name, from, phone, subject, message, burstlyAttachment, queue);
        }
        return engageWebService.submitContactUsCase(name, from, phone, subject, message, burstlyAttachment, queue);
    }

    @Override
    public BaseResponse<EnrolledCourses> syncEnrollment(int countryCode, String partnerCode, boolean latestRelease) throws WebServiceException {
        // The caller's countryCode and partnerCode are sent alongside the country and partner
        // already held in the content base from UserInfoManager, so the two pairs can differ.
        EnrollmentSyncRequest request = EnrollmentSyncRequest.from(createGetContentRequest(), countryCode, partnerCode, latestRelease);
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.syncEnrollment(request);
        }
        return engageWebService.syncEnrollment(request);
    }

    @Override
    public BaseResponse<EnrollmentResponse> updateEnrollment(int startDate, int endDate, int actorId) throws WebServiceException {
        // Like getEnrollment, it assembles the fields itself and leaves out site version. The
        // integer dates and actor id are passed through unchanged.
        UpdateEnrollmentRequest request = new UpdateEnrollmentRequest(new UpdateEnrollmentRequest.SubRequest(userInfoManager.getEfidOrToken(), userInfoManager.getCultureCode(),
                userInfoManager.getAccessKeyOrSession(), userInfoManager.getCountryCode(), userInfoManager.getPartnerCode(), startDate, endDate,actorId));
        if (userInfoManager.isNewHouse()) {
            return englishtownNewHouseWebService.updateEnrollment(request);
        }
        return engageWebService.updateEnrollment(request);
    }

}
