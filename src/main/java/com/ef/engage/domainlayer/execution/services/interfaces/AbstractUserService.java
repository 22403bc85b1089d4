/*
 * Declares user-session operations: initialisation with enabled blurb ids and language, several
 * login routes, logout, feedback, login email, study and user context updates, and an email check.
 * Every method returns void, so no outcome comes back to the caller directly.
 */
package com.ef.engage.domainlayer.execution.services.interfaces;

import com.ef.engage.domainlayer.model.UserFeedback;

import java.util.List;

public interface AbstractUserService {
	void initialise(List<Integer> enabledBlurbsIds, String currentLanguage, String levelIds, String lessonIds);

    void login(String username, String password, String editionCode);
    void logout();

    void sendUserFeedback(UserFeedback feedback);
    void sendLoginEmail(String email, String levelId);

    void loginWithToken(String memberId, String accessToken, String dataStore, long learningPlayerSchoolId);
    /**
     * Same token login with thank-you and FYI URLs added.
     */
    void loginWithToken(String memberId, String accessToken, String dataStore, long learningPlayerSchoolId, String thankYouUrl, String fyiUrl);

    void getStudyContext();

    void updateUserContext();

    void loginWithKey(String loginKey, String deviceId, String userId, String dataStore);

	void loginWithPassword(String email,String password);

	void checkEmailMemberIdFlow(String email);
}
