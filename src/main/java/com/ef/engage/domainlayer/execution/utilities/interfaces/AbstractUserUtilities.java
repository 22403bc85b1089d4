package com.ef.engage.domainlayer.execution.utilities.interfaces;

import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.EnrollmentStatusInfo;
import com.ef.core.datalayer.repository.data.SignUpData;
import com.ef.core.datalayer.repository.data.UserContextData;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.UserFeedback;

import java.util.List;

/*
 * AbstractUserUtilities interface defines contract that would be exposed
 * to all components in domain layer
 *
 */
public interface AbstractUserUtilities {

    /*
     * Authenticates the user with the specified credentials
     *   returns the authentication info, or the error info if the login failed
     */
    DataLoadedResult<AuthenticationInfo> authenticateUser(String userId, String pwd, String deviceId);

    /**
     * This logs in with a school ID, an EF ID and a JWT instead of a password. Failure comes back
     * as error info in the result.
     */
    DataLoadedResult<AuthenticationInfo> authenticateUserWithSchoolId(String schoolId, String efId, String jwt);

    /**
     * For users who are not new house, the implementation returns a fixed status without a server
     * call.
     */
    DataLoadedResult<EnrollmentStatusInfo> getCorporateEnrollmentStatus();

    DataLoadedResult<List<SignUpData>> getSignUpData();

    /**
     * loadAuthenticatedInfo places this ID into the certification it builds.
     */
    String getStoredSchoolId();

    /*
     * Set user context data & culture and mark the user as initialized
     *   returns the status to indicate the success of user init action
     */
    boolean initUser(UserContextData info);

    DataLoadedResult<Boolean> isEmailFromMemberId(String memberId);

    /**
     * This is true only for the codes in UserUtilities' forbidden list, 403 and 108.
     */
    boolean isUserForbidden(int errCode);

    /**
     * The implementation throws when no session is stored, instead of returning null.
     */
    Certification loadAuthenticatedInfo();

    DataLoadedResult<UserContextData> loadUserContextData();

    DataLoadedResult<UserContextData> loadLoginUser();

    /**
     * This marks login as finished in the data layer.
     */
    void loginFinished();

    boolean sendLoginEmail(String email, String schoolId);

    DataLoadedResult sendUserFeedbackImpl(UserFeedback feedback);

    void setCookies();

    void setSchoolId(String schoolId);

    DataLoadedResult<UserContextData> updateUserContextData();

    /**
     * The implementation names these parameters allowedLevel, language and plafrom. Arguments bind
     * by position, not by name.
     */
    DataLoadedResult<AuthenticationInfo> authenticateUser(String userId, String pwd, String facebookAccessToken, long currentTime, String device, String deviceToken);
}
