/*
 * Declares the remote operations the app uses: course structure, activity and blurb content,
 * classrooms, enrollment, level, progress, study context, writing status, login, email and
 * contact-case calls. Every method may throw WebServiceException. EnglishtownWebServiceAdapter
 * implements this interface by building requests from UserInfoManager state and choosing between
 * two Retrofit services. Some parameter names here differ from the roles the adapter gives those
 * arguments.
 */
package com.ef.efekta.baas.retrofit.webservices;

import com.ef.efekta.baas.retrofit.exception.WebServiceException;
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

import java.util.Set;

import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface WebServiceProxy {
     /**
      * Methods returning BaseResponse hand back the service's wrapped reply. getEnrollmentStatus,
      * getSignUpInfo, isEmailFromMemberId, refreshAccountJWTToken and submitContactUsCase return
      * their types directly instead.
      */
     BaseResponse<CourseUpdateResponse> fetchUpdateCourse(int courseId, String courseVersion) throws WebServiceException;
     BaseResponse<ActivityContentDTO> getActivity(String courseVersion, int[] activityIds) throws WebServiceException;
     BaseResponse<BlurbTranslationsResponse> getBlurbs(String courseVersion, int[] unitIds) throws WebServiceException;
     BaseResponse<ClassroomResponse> getClassroomList(String[] classrooms, int[] levels) throws WebServiceException;
     /**
      * The adapter sends this set as course session ids.
      */
     BaseResponse<EnrolledCourses> getEnrollment( Set<String> courseIds) throws WebServiceException;
     EnrollmentStatusDTO getEnrollmentStatus() throws WebServiceException;
     BaseResponse<LevelBlurbPairDTO> getLevel(int levelId) throws WebServiceException;
     /**
      * The adapter places the last array in the request's page-id slot.
      */
     BaseResponse<ProgressResponse> getProgress(long courseSessionId, int[] selectedUnitIds, int[] selectedActivityIds, int[] selectedLessonIds, int[] selectedBlurbIds) throws WebServiceException;
     SignUpListDTO getSignUpInfo() throws WebServiceException;
     BaseResponse<GetStudyContextResponse> getStudyContext() throws WebServiceException;
     Boolean isEmailFromMemberId(String email) throws WebServiceException;
     /**
      * For login, loginWithKey and loginWithToken, the adapter uses the first argument as the
      * access key and the second as the culture code. For the latter two, it uses the third as the
      * login key, whatever these names say.
      */
     BaseResponse<SessionInfoDTO> login(String memberId, String email) throws WebServiceException;
     BaseResponse<SessionInfoDTO> loginWithKey(String memberId, String email, String url) throws WebServiceException;
     BaseResponse<Response> loginWithToken(String memberId, String email, String url) throws WebServiceException;
     BaseResponse<ProgressResponse> postProgress(ProgressToPush[] progressToSend) throws WebServiceException;
     /**
      * The adapter forwards this string as the efid or token to refresh.
      */
     Response refreshAccountJWTToken(String jwt) throws WebServiceException;
     BaseResponse<WritingStatusResponse> retrieveWritingStatus(long courseSessionId, int[] selectedActivityIds) throws WebServiceException;
     BaseResponse<SendLoginEmailDTO> sendLoginEmail(String email, String returnUrl) throws WebServiceException;
     /**
      * The adapter forwards the last argument as the queue.
      */
     SubmitCRCaseResponse submitContactUsCase(TypedString nameString, TypedString emailString, TypedString phoneString, TypedString subjectString, TypedString bodyString, TypedFile file, String currentSiteVersion) throws WebServiceException;
     /**
      * The adapter treats these as country code, partner code and a latest-release flag.
      */
     BaseResponse<EnrolledCourses> syncEnrollment(int countryId, String membershipId, boolean efEnforce) throws WebServiceException;
     /**
      * The adapter passes these as start date, end date and actor id, unchanged.
      */
     BaseResponse<EnrollmentResponse> updateEnrollment(int expiredStartDate, int expiredEndDate, int memberId) throws WebServiceException;
}
