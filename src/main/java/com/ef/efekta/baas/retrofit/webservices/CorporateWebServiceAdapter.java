/*
 * Implements WebServiceProxy by sending each call to one of two Retrofit services: the new-house
 * corporate service or the older engage service. For most calls it builds a request object from
 * the caller's arguments plus identity and locale fields read from UserInfoManager. It then checks
 * userInfoManager.isNewHouse() on every call to choose which backend receives that same object. A
 * few calls ignore the flag: the enrollment-status and account-token calls always use the
 * new-house service, and the sign-up, email and password-login calls always use the engage
 * service.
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

/**
 * Holds no state of its own beyond the three collaborators. Every request reads the current values
 * from UserInfoManager when it is sent, so a session change shows up on the next call.
 */
public class CorporateWebServiceAdapter implements WebServiceProxy {
    /**
     * Backend used when isNewHouse() is false, and always used for the sign-up, member-email and
     * password or email login calls.
     */
    EngageWebService engageWebService;
    /**
     * Backend used when isNewHouse() is true, and always used for the enrollment-status and
     * account-token calls.
     */
    CorporateNewHouseWebService corporateNewHouseWebService;
    /**
     * Supplies the routing flag, the identity fields (EFID or token, access key or session),
     * locale fields and product id for each request.
     */
    UserInfoManager userInfoManager;

    /**
     * Nothing is checked here, so a null dependency only fails when a method first uses it.
     */
    public CorporateWebServiceAdapter(EngageWebService engageWebService,
                                      CorporateNewHouseWebService corporateNewHouseWebService,
                                      UserInfoManager userInfoManager) {
        this.engageWebService = engageWebService;
        this.corporateNewHouseWebService = corporateNewHouseWebService;
        this.userInfoManager = userInfoManager;
    }

    private BaseRequest.BaseTokenRequest createBaseTokenRequest() {
        return new BaseRequest.BaseTokenRequest(userInfoManager.getEfidOrToken(),
                userInfoManager.getCultureCode(), userInfoManager.getAccessKeyOrSession());
    }

    /**
     * Carries only country, partner and site version, with no EFID, token or session. getBlurbs
     * sends these without user identity.
     */
    public BaseRequest.BaseBlurbGetContentRequest createGetBlurbContentRequest() {
        return new BaseRequest.BaseBlurbGetContentRequest(userInfoManager.getCountryCode(),
                userInfoManager.getPartnerCode(), userInfoManager.getSiteVersion());
    }

    /**
     * Combines the token fields (EFID or token, culture, access key or session) with the blurb
     * fields (country, partner, site version). Most content, progress and enrollment-sync requests
     * use this full set.
     */
    public BaseRequest.BaseGetContentRequest createGetContentRequest() {
        return new BaseRequest.BaseGetContentRequest(userInfoManager.getEfidOrToken(),
                userInfoManager.getCultureCode(),
                userInfoManager.getAccessKeyOrSession(),
                userInfoManager.getCountryCode(),
                userInfoManager.getPartnerCode(),
                userInfoManager.getSiteVersion()
        );
    }

    /**
     * The builder and the routing flag are evaluated on every call. Changing isNewHouse() in
     * UserInfoManager therefore redirects later calls without rebuilding this adapter.
     */
    @Override
    public BaseResponse<CourseUpdateResponse> fetchUpdateCourse(int courseId, String courseVersion)
            throws WebServiceException {
        CourseUpdateStructureRequest request = CourseUpdateStructureRequest.from(
                createGetContentRequest(), courseId, courseVersion);
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.fetchUpdateCourse(request) : engageWebService.fetchUpdateCourse(request);
    }

    @Override
    public BaseResponse<ActivityContentDTO> getActivity(String courseVersion, int[] activityIds)
            throws WebServiceException {
        // Builds one entity per id, in input order, all sharing the one course version. For
        // example, ids {3, 7} with version "v" give entities (3, "v") and (7, "v"). An empty array
        // sends an empty list, and a null array throws at activityIds.length.
        GetActivitysRequest.ActivitiesEntity[] data =
                new GetActivitysRequest.ActivitiesEntity[activityIds.length];
        int i = 0;
        for (int id : activityIds) {
            GetActivitysRequest.ActivitiesEntity entity = new GetActivitysRequest.ActivitiesEntity();
            entity.setActivityId(id);
            entity.setCourseVersion(courseVersion);
            data[i++] = entity;
        }
        GetActivitysRequest request = new GetActivitysRequest(
                new GetActivitysRequest.SubRequest(createGetContentRequest(), data));
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.getActivity(request) : engageWebService.getActivity(request);
    }

    @Override
    public BaseResponse<BlurbTranslationsResponse> getBlurbs(String courseVersion, int[] blurbIds)
            throws WebServiceException {
        // Uses the blurb base request, so the body carries the course version and blurb ids but no
        // user token or session.
        GetBlurbsRequest request = new GetBlurbsRequest(new GetBlurbsRequest.SubRequest(
                createGetBlurbContentRequest(), courseVersion, blurbIds));
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.getBlurbs(request) : engageWebService.getBlurbs(request);
    }

    @Override
    public BaseResponse<ClassroomResponse> getClassroomList(String[] schoolIds, int[] classroomIds)
            throws WebServiceException {
        // Sends both id arrays as given. Filtering or empty-array handling is left to the backend.
        ClassroomRequest request = new ClassroomRequest(new ClassroomRequest.SubRequest(
                createGetContentRequest(), schoolIds, classroomIds));
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.getClassroomList(request) : engageWebService.getClassroomList(request);
    }

    @Override
    public BaseResponse<EnrolledCourses> getEnrollment(Set<String> classCoursesList)
            throws WebServiceException {
        // Builds the request field by field instead of using createGetContentRequest, so no site
        // version is sent. The set of class courses is passed through unchanged.
        GetEnrolledCoursesRequest request = GetEnrolledCoursesRequest.from(
                userInfoManager.getEfidOrToken(),
                userInfoManager.getCultureCode(),
                userInfoManager.getAccessKeyOrSession(),
                userInfoManager.getCountryCode(),
                userInfoManager.getPartnerCode(),
                classCoursesList);
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.getEnrollment(request) :
                engageWebService.getEnrollment(request);
    }

    @Override
    public EnrollmentStatusDTO getEnrollmentStatus() throws WebServiceException {
        // Ignores isNewHouse(), because only the new-house interface defines this GET endpoint.
        return corporateNewHouseWebService.getEnrollmentStatus();
    }

    @Override
    public BaseResponse<LevelBlurbPairDTO> getLevel(int levelId) throws WebServiceException {
        GetLevelRequest request = new GetLevelRequest(new GetLevelRequest.SubRequest(
                createGetContentRequest(), levelId));
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.getLevel(request) : engageWebService.getLevel(request);
    }

    @Override
    public BaseResponse<ProgressResponse> getProgress(long enrollmentId,
                                                      int[] unitIds, int[] lessonIds,
                                                      int[] activityContentIds, int[] activityStepIds)
            throws WebServiceException {
        // Passes all four id arrays in the order unit, lesson, activity content, activity step.
        // Swapping two arguments of the same type would not be caught at compile time.
        GetProgressRequest request = new GetProgressRequest(new GetProgressRequest.SubRequest(
                createGetContentRequest(), enrollmentId, unitIds, lessonIds, activityContentIds,
                activityStepIds));
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.getProgress(request) :
                engageWebService.getProgress(request);
    }

    @Override
    public SignUpListDTO getSignUpInfo() throws WebServiceException {
        // Always uses the engage service, whatever the new-house flag says.
        return engageWebService.getSignUpInfo();
    }

    @Override
    public BaseResponse<GetStudyContextResponse> getStudyContext() throws WebServiceException {
        // Sends only the token fields (EFID or token, culture, access key or session), with no
        // country, partner or site version.
        GetStudyContextRequest request = new GetStudyContextRequest(userInfoManager.getEfidOrToken(),
                userInfoManager.getCultureCode(),
                userInfoManager.getAccessKeyOrSession());
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.getStudyContext(request) :
                engageWebService.getStudyContext(request);
    }

    @Override
    public Boolean isEmailFromMemberId(String memberId) throws WebServiceException {
        return engageWebService.isEmailFromMemberId(memberId);
    }

    @Override
    public BaseResponse<SessionInfoDTO> login(String efid, String password)
            throws WebServiceException {
        // Password login always uses the engage service. The product id comes from UserInfoManager
        // rather than from the caller.
        return engageWebService.login(
                new LoginRequest(new LoginRequest.SubRequest(efid, password, userInfoManager.getProductId())));
    }

    @Override
    public BaseResponse<SessionInfoDTO> loginWithKey(String efid, String password, String accessKey)
            throws WebServiceException {
        return engageWebService.loginWithKey(
                new LoginWithKeyRequest(new LoginWithKeyRequest.SubRequest(efid, password, accessKey,
                        userInfoManager.getProductId())));
    }

    @Override
    public BaseResponse<Response> loginWithToken(String accessKey, String sessionId, String userId)
            throws WebServiceException {
        // Sends userId as the schoolId query parameter of the new-house account endpoint. The raw
        // Response is wrapped in a BaseResponse so it matches the proxy's return type.
        Response response = corporateNewHouseWebService.login(userId);
        return new BaseResponse<>(response);
    }

    @Override
    public BaseResponse<ProgressResponse> postProgress(ProgressToPush[] savedProgress)
            throws WebServiceException {
        // The ProgressToPush array is placed in the request as given, next to the full content
        // base fields.
        SaveProgressRequest request = new SaveProgressRequest(new SaveProgressRequest.SubRequest(
                createGetContentRequest(), savedProgress));
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.postProgress(request) :
                engageWebService.postProgress(request);
    }

    @Override
    public Response refreshAccountJWTToken(String accessKey) throws WebServiceException {
        // Always uses the new-house account endpoint, passing the access key as its schoolId query
        // value.
        return corporateNewHouseWebService.refreshAccountJWT(accessKey);
    }

    @Override
    public BaseResponse<WritingStatusResponse> retrieveWritingStatus(long enrollmentId, int[] unitIds)
            throws WebServiceException {
        WritingStatusRequest request = WritingStatusRequest.from(
                createGetContentRequest(), enrollmentId, unitIds);
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.retrieveWritingStatus(request) :
                engageWebService.retrieveWritingStatus(request);
    }

    @Override
    public BaseResponse<SendLoginEmailDTO> sendLoginEmail(String efid, String culture)
            throws WebServiceException {
        // Always uses the engage service, with the caller's culture and the product id from
        // UserInfoManager.
        return engageWebService.sendLoginEmail(new SendLoginEmailRequest(
                new SendLoginEmailRequest.SubRequest(efid, culture, userInfoManager.getProductId())));
    }

    @Override
    public SubmitCRCaseResponse submitContactUsCase(TypedString categoryId,
                                                    TypedString subCategoryId,
                                                    TypedString division,
                                                    TypedString hasASR,
                                                    TypedString comments,
                                                    TypedFile file,
                                                    String version)
            throws WebServiceException {
        // Passes all seven arguments in the same order to whichever backend is chosen. The version
        // argument becomes the debug query parameter on the wire.
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.submitContactUsCase(
                        categoryId, subCategoryId, division, hasASR, comments, file, version) :
                engageWebService.submitContactUsCase(
                        categoryId, subCategoryId, division, hasASR, comments, file, version);
    }

    @Override
    public BaseResponse<EnrolledCourses> syncEnrollment(int courseId, String courseVersion,
                                                        boolean includeActivities)
            throws WebServiceException {
        // The includeActivities flag is passed through to the request builder unchanged, alongside
        // the course id and version.
        EnrollmentSyncRequest request = EnrollmentSyncRequest.from(
                createGetContentRequest(), courseId, courseVersion, includeActivities);
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.syncEnrollment(request) :
                engageWebService.syncEnrollment(request);
    }

    @Override
    public BaseResponse<EnrollmentResponse> updateEnrollment(int enrollmentDate, int courseId,
                                                             int status) throws WebServiceException {
        // Like getEnrollment, this builds the identity and locale fields explicitly and leaves out
        // site version. The three int arguments follow them in the order date, course id, status.
        UpdateEnrollmentRequest request = new UpdateEnrollmentRequest(
                new UpdateEnrollmentRequest.SubRequest(
                        userInfoManager.getEfidOrToken(),
                        userInfoManager.getCultureCode(),
                        userInfoManager.getAccessKeyOrSession(),
                        userInfoManager.getCountryCode(),
                        userInfoManager.getPartnerCode(),
                        enrollmentDate, courseId, status));
        return userInfoManager.isNewHouse() ?
                corporateNewHouseWebService.updateEnrollment(request) :
                engageWebService.updateEnrollment(request);
    }
}
