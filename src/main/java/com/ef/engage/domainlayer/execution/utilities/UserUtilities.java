/*
 * Domain-layer user operations: login, enrollment status, sign-up info, loading and refreshing
 * user context, session cookies and feedback submission. Many methods call the inherited
 * dataProvider inside a try, wrap the payload in a DataLoadedResult that starts out successful,
 * and on DataAccessException mark it unsuccessful and attach the exception's error object. Shared
 * state is the injected user, courseware and certification models, filled by the constructor from
 * the domain graph. The two user-context methods compare the fetched site version with the user's
 * content version and, when it changed, post a ContentUpdateEvent and cancel all workflows before
 * returning.
 */
package com.ef.engage.domainlayer.execution.utilities;

import android.text.TextUtils;
import android.util.Log;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.CompletedEnrollmentStep;
import com.ef.core.datalayer.repository.data.CultureCodeData;
import com.ef.core.datalayer.repository.data.EnrollmentStatusInfo;
import com.ef.core.datalayer.repository.data.SessionInfo;
import com.ef.core.datalayer.repository.data.SignUpData;
import com.ef.core.datalayer.repository.data.UserContextData;
import com.ef.engage.domainlayer.execution.events.ContentUpdateEvent;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.model.UserFeedback;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;

import java.util.List;

import javax.inject.Inject;

/*
 * UserUtilities class implements the AbstractUserUtilities interface
 * + user manipulation & persistence
 *
 */
public class UserUtilities extends BaseProvider implements AbstractUserUtilities {

    public static final int ERROR_EXPIRED_TOKEN = 403;
    public static final int ERROR_ACCOUNT_FORBIDDEN = 108;
    public static final int ERROR_SERVER_INTERNAL = 500;

    /**
     * Error codes that isUserForbidden treats as a forbidden user; ERROR_SERVER_INTERNAL is not
     * listed, so 500 does not count.
     */
    private static final int[] USER_FORBIDDEN_ERROR_CODES = new int[]{
            ERROR_EXPIRED_TOKEN,
            ERROR_ACCOUNT_FORBIDDEN
    };

    /**
     * Protected so the injection adapter in the same package can assign these fields directly.
     */
    @Inject protected User user;
    @Inject protected Courseware courseware;
    @Inject protected Certification certification;

    public UserUtilities() {
        // Fills the injected fields, including those declared in BaseProvider, before any method
        // can use dataProvider or the models.
        DomainProvider.getDomainGraph().inject(this);
    }


    /*
     * Authenticates the user with the specified credentials
     *   returns the authentication info, or the error info if the login failed
     */
    @Override
    public synchronized DataLoadedResult<AuthenticationInfo> authenticateUser(String email, String password, String deviceId) {
    	// The result is successful unless the catch block below runs; on failure setData is never
    	// reached and only the error object is attached.
    	DataLoadedResult<AuthenticationInfo> result = new DataLoadedResult<>(true);

    	try {
    		AuthenticationInfo info =  dataProvider.authenticateUser(email, password, deviceId);
    		result.setData(info);
			Log.e("Login","Login Success in the service");
    	} catch(DataAccessException ex) {
    		ex.printStackTrace();
			Log.e("Login","Login Failed in the service");
    		result.setSuccessful(false);
    		result.setErrorInfo(ex.getErrorObject());
    	}

    	return result;
    }
    
    @Override
    public DataLoadedResult<AuthenticationInfo> authenticateUserWithSchoolId(String schoolId, String efId, String jwt) {
        DataLoadedResult<AuthenticationInfo> result = new DataLoadedResult<>(true);
        
        try {
        	// Logs in with a school id, an id and a JWT rather than email and password.
        	AuthenticationInfo info = dataProvider.loginWithEfIdToken(schoolId, efId, jwt);
    		result.setData(info);
		    Log.e("Login","Login Success in the service");
    	} catch(DataAccessException ex) {
    		ex.printStackTrace();
            Log.e("Login","Login Failed in the service");
    		result.setSuccessful(false);
    		result.setErrorInfo(ex.getErrorObject());
    	}

	    return result;
	}

    @Override
    public  DataLoadedResult<EnrollmentStatusInfo> getCorporateEnrollmentStatus(){
        DataLoadedResult<EnrollmentStatusInfo> result = new DataLoadedResult<>(true);
        UserContextData loginUser = dataProvider.loadLoginUser();
        // Only a stored login user flagged as new-house triggers a server call; with no stored
        // user, or any other user, a fixed status with the GOALS step and a true flag is returned
        // and never fails.
        if(loginUser != null && loginUser.isNewHouse()) {
            try {
                EnrollmentStatusInfo info = dataProvider.getCorporateEnrollmentStatus();
                result.setData(info);
            } catch (DataAccessException ex) {
                result.setSuccessful(false);
                result.setErrorInfo(ex.getErrorObject());
            }
        }else{
            EnrollmentStatusInfo info = new EnrollmentStatusInfo(CompletedEnrollmentStep.GOALS, true);
            result.setData(info);
            result.setSuccessful(true);
        }
        return  result;
    }

    @Override
    public DataLoadedResult<List<SignUpData>> getSignUpData() {
        DataLoadedResult<List<SignUpData>> result = new DataLoadedResult<>(true);

        try {
            List<SignUpData> data = dataProvider.getSignUpInfo();
            result.setData(data);
            Log.e("Login","Login Success in the service");
        } catch(DataAccessException ex) {
            ex.printStackTrace();
            Log.e("Login","Login Failed in the service");
            result.setSuccessful(false);
            result.setErrorInfo(ex.getErrorObject());
        }

        return result;
    }

    @Override
    public String getStoredSchoolId() {
        return dataProvider.getStoredSchoolId();
    }



    /*
     * Set user context data & culture and mark the user as initialized
     *   returns the status to indicate the success of user init action
     */
    @Override
    public synchronized boolean initUser(UserContextData info) {
    	user.setUserContextData(info);

        // Order matters: the context data is set first, then the culture code read from the data
        // provider becomes the user's language, and only then is the user marked initialized.
        CultureCodeData cultureCode = dataProvider.loadCultureCodeData();
        user.setLanguage(cultureCode);

        user.setUserInitialized(true);

        // Returns what the user model reports after the flag has been set, rather than a constant.
        return user.isUserInitialized();
    }

    @Override
    public DataLoadedResult<Boolean> isEmailFromMemberId(String memberId){
        DataLoadedResult<Boolean> result = new DataLoadedResult<>(true);

        try {
            boolean b = dataProvider.isEmailFromMemberId(memberId);

            result.setData(b);
        } catch(DataAccessException ex) {
            ex.printStackTrace();

            result.setSuccessful(false);
            result.setErrorInfo(ex.getErrorObject());
        }

        return result;
    }

    @Override
    public boolean isUserForbidden(int errCode) {
    	boolean isUserForbidden = false;
    	// Linear scan over the two listed codes: 403 and 108 give true, while 500 or any other
    	// value gives false.
    	for(int val : USER_FORBIDDEN_ERROR_CODES) {
    		if(errCode == val) {
    			isUserForbidden = true;
    			break;
    		}
    	}

    	return isUserForbidden;
    }

    @Override
    public Certification loadAuthenticatedInfo() {
        SessionInfo info = dataProvider.loadSession();
        // Throws IllegalArgumentException when no session is stored, so callers need a completed
        // login first.
        Preconditions.checkArgument(info != null);
        // This local object hides the injected certification field, so the injected model is left
        // unchanged; setCookies is the method that updates the shared one.
        Certification certification = new Certification();
        certification.setEfIdOrToken(info.getToken());
        certification.setAccessTokenOrSession(info.getSession());
        certification.setDataStore(info.getDataStore());
        // The school id comes from the data provider's stored value, not from the session.
        certification.setSchoolId(getStoredSchoolId());

        return certification;
    }



    @Override
    public synchronized DataLoadedResult<UserContextData> loadLoginUser() {
        DataLoadedResult<UserContextData> result = new DataLoadedResult<>(true);
        UserContextData data = dataProvider.loadLoginUser();
        // A missing login user gives an unsuccessful result without any error info, unlike the
        // exception paths elsewhere.
        if(data != null) {
            result.setData(data);
        } else {
            result.setSuccessful(false);
        }

        return result;
    }

    @Override
    public synchronized DataLoadedResult<UserContextData> loadUserContextData() {
        DataLoadedResult<UserContextData> result = new DataLoadedResult<>(true);

        try {
            UserContextData data = dataProvider.loadUserContext();
            // The version check runs before the data is put into the result, so listeners get the
            // content-update event and running flows are cancelled before the caller sees the new
            // context.
            if (contentUpdateRequired(data)) {
                domainListener.postBusEvent(new ContentUpdateEvent());
                workflowProvider.cancelAllFlows();
            }
            result.setData(data);
        } catch(DataAccessException ex) {
            ex.printStackTrace();

            result.setSuccessful(false);
            result.setErrorInfo(ex.getErrorObject());
        }

        return result;
    }

    @Override
    public void loginFinished() {
        dataProvider.setLoginFinished();
    }

    @Override
    public boolean sendLoginEmail(String email, String schoolId) {
        // The result object only carries the success flag; false is returned both when the
        // provider reports failure and when it throws.
        DataLoadedResult result = new DataLoadedResult<>(true);

        try {
            result.setSuccessful(dataProvider.sendLoginEmail(email, schoolId));
        } catch(DataAccessException ex) {
            result.setSuccessful(false);
            result.setErrorInfo(ex.getErrorObject());
        }

        return result.isSuccessful();
    }

    @Override
    public DataLoadedResult sendUserFeedbackImpl(UserFeedback feedback) {

        DataLoadedResult result = new DataLoadedResult<>(true);

        try {
            // Success here only means the submission threw no DataAccessException; the returned
            // result carries no data.
            dataProvider.submitContactUsCase(feedback.getCategoryId(), feedback.getSubCategoryId(), feedback.isHasAsr(), feedback.getDescription(), feedback.getSnapshotPath(), feedback.getDebugStr());
        } catch(DataAccessException ex) {
            result.setSuccessful(false);
            result.setErrorInfo(ex.getErrorObject());
        }
        return result;
    }

    @Override
    public void setCookies() {
        // Without a stored session the shared certification keeps its previous values.
        if(dataProvider.loadSession() == null) {
            return;
        }
        // Copies token, session and data store into the injected certification; the school id is
        // not touched here, unlike loadAuthenticatedInfo.
        certification.setEfIdOrToken(dataProvider.loadSession().getToken());
        certification.setAccessTokenOrSession(dataProvider.loadSession().getSession());
        certification.setDataStore(dataProvider.loadSession().getDataStore());
    }

    @Override
    public void setSchoolId(String schoolId) {
        dataProvider.setSchoolId(schoolId);
    }

    @Override
    public synchronized DataLoadedResult<UserContextData> updateUserContextData() {
        DataLoadedResult<UserContextData> result = new DataLoadedResult<>(true);

        try {
            UserContextData data = dataProvider.updateUserContextFromServer();

            if(contentUpdateRequired(data)) {
                domainListener.postBusEvent(new ContentUpdateEvent());
                workflowProvider.cancelAllFlows();
            }

            result.setData(data);
        } catch(DataAccessException ex) {
            ex.printStackTrace();

            result.setSuccessful(false);
            result.setErrorInfo(ex.getErrorObject());
        }

        return result;
    }

    @Override
    public synchronized DataLoadedResult<AuthenticationInfo> authenticateUser(String email, String password, String socialToken, long allowedLevel, String language, String plafrom) {
        DataLoadedResult<AuthenticationInfo> result = new DataLoadedResult<>(true);

        // No catch block in this overload, so the result is always marked successful and any
        // exception the call throws reaches the caller.
        AuthenticationInfo info =  dataProvider.authenticateUser(email, password, socialToken, allowedLevel, language, plafrom);
        result.setData(info);

        return result;
    }

    /**
     * True only when the user model exists, both versions are non-empty and they differ. Example:
     * stored "12" and fetched "13" gives true and prints the change; stored "" and fetched "13"
     * gives false, so the first load after an empty content version never triggers an update.
     */
    private boolean contentUpdateRequired(UserContextData existedData) {
        boolean result = false;

        String currentVersion = existedData.getSiteVersion();
        if(user != null && !TextUtils.isEmpty(user.getContentVersion()) && !TextUtils.isEmpty(currentVersion)) {
            result = !currentVersion.equals(user.getContentVersion());

            if(result) {
                System.out.println(String.format(">>> Content version changed from %s to %s", user.getContentVersion(), currentVersion));
            }
        }

        return result;
    }

}
