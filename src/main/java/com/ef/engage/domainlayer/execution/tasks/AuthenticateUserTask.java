/*
 * Logs a user in from a string map held in the task's init data, choosing one of four
 * authentication calls on the injected user utilities and reporting through the
 * TaskExecutionListener. On success the returned id or token, access key or session, and data
 * store are copied into the injected Certification; the cache is named after the user id; and the
 * Certification becomes the task result's data. On failure, service error codes are translated
 * into domain error codes, and email link codes are passed through unchanged.
 */
package com.ef.engage.domainlayer.execution.tasks;

import android.text.TextUtils;
import android.util.Log;

import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.Map;

import javax.inject.Inject;

public class AuthenticateUserTask extends Task {

	/**
	 * Value that LOGIN_MODE must hold to select the certification branch.
	 */
	public static final String CERTIFICATION = "certification";
	
	/**
	 * Default for redirect URLs missing from the init data.
	 */
	public static final String EMPTY_URL = "";
	
	/**
	 * Keys into the init data map; the certification branch reads TOKEN, SESSION_ID, DATA_STORE,
	 * MEMBER_ID and both redirect URLs.
	 */
	public final static String TOKEN = "token";
	public final static String SESSION_ID = "sessionId";
	public final static String DATA_STORE = "dataStore";
	public final static String REDIRECT_URL = "redirectUrl";
	public final static String MEMBER_ID = "memberId";
	public final static String REDIRECT_URL_SECURE = "redirectUrlSecure";
	public final static String LOGIN_MODE = "loginMode";
	public final static String LOGIN_KEY = "loginKey";
	public static final String DEVICE_ID = "deviceId";
	
	/**
	 * Keys read only by the school-id branch, which is the fallback.
	 */
	public final static String TOKEN_TYPE = "tokenType";
	public final static String ACCESS_ID = "accessId";
    public final static String SCHOOL_ID = "schoolId";

	/**
	 * Keys for the username and password branch; PASSWORD is read only once USER_NAME is present.
	 */
	public final static String USER_NAME = "USER_NAME";
	public final static String PASSWORD = "PASSWORD";
	
	
	/**
	 * Service codes for email login links, forwarded as task errors without translation.
	 */
	private static final int EMAIL_LINK_EXPIRED = 2201;
	private static final int EMAIL_LINK_DIFFERENT_DEVICE = 2202;
	private static final int EMAIL_LINK_INVALID = 2203;
	
	@Inject
	protected AbstractUserUtilities userUtilities;
	
	@Inject
	protected Certification certification;
	
	public AuthenticateUserTask() {
		DomainProvider.getDomainGraph().inject(this);
	}
		
	@Override
	protected void execute(TaskExecutionListener listener) {
		// A null listener throws IllegalArgumentException before any work starts.
		Preconditions.checkArgument(listener != null);
		// The cast is unchecked: values are typed only when read, and MEMBER_ID is read as a Long
		// elsewhere.
		Map<String, String> oauthData = (Map<String, String>) getInitData();
		if(oauthData == null){
			// Missing init data fails with 30011 and no authentication is tried.
			listener.onTaskExecutionFailed(getTaskResult().setError(30011));
			return;
		}
		
		DataLoadedResult<AuthenticationInfo> authResult = null;
		// Mode is picked in this order: loginMode equal to CERTIFICATION, then presence of
		// LOGIN_KEY, then USER_NAME (password login), otherwise the school-id flow with TOKEN_TYPE,
		// ACCESS_ID and SCHOOL_ID.
		if(isLoginByCertification(oauthData)){
			String token = oauthData.get(TOKEN);
			String sessionId = oauthData.get(SESSION_ID);
			String dataStore = oauthData.get(DATA_STORE);
			
			// Defaults to 0 when MEMBER_ID is absent.
			long memberId = getMemberIdFromInitData();
			
			// Absent redirect keys become empty strings; a key that is present with a null value
			// still passes null.
			String redirecUrl = oauthData.containsKey(REDIRECT_URL)? oauthData.get(REDIRECT_URL):EMPTY_URL;
			String redirectUrlSecure = oauthData.containsKey(REDIRECT_URL_SECURE)? oauthData.get(REDIRECT_URL_SECURE):EMPTY_URL;
			
			authResult = userUtilities.authenticateUser(token, sessionId, dataStore, memberId, redirecUrl, redirectUrlSecure);
		} else if (isLoginByEmail(oauthData)) {
			// Email link login uses the three-argument form with login key, device id and data
			// store.
			authResult = userUtilities.authenticateUser(oauthData.get(LOGIN_KEY), oauthData.get(DEVICE_ID), oauthData.get(DATA_STORE));
		} else if (oauthData.containsKey(USER_NAME)) {
			// Same three-argument call with a null data store; a missing PASSWORD key passes null.
			authResult = userUtilities.authenticateUser(oauthData.get(USER_NAME), oauthData.get(PASSWORD), null);
		}else{
			// Reached whenever no other branch matches, including a map with none of the expected
			// keys, in which case all three arguments are null.
			authResult = userUtilities.authenticateUserWithSchoolId(oauthData.get(TOKEN_TYPE), oauthData.get(ACCESS_ID), oauthData.get(SCHOOL_ID));
		}
		if (authResult.isSuccessful()) {
            AuthenticationInfo authInfo = authResult.getData();
            // A successful result without data throws IllegalArgumentException instead of
            // reporting failure.
            Preconditions.checkArgument(authInfo != null);
           Log.e("Login","Login Success in the task");
            certification.setEfIdOrToken(authInfo.getEfidOrToken());
            certification.setAccessTokenOrSession(authInfo.getAccessKeyOrSession());
            certification.setDataStore(authInfo.getDataStore());
           // The cache is named after the user id before the listener is told of success.
           CacheDataManager.getInstance().setCacheName(String.valueOf(authInfo.getUserId()));
            getTaskResult().setData(certification);
			listener.onTaskExecutedSuccessfully(getTaskResult());
		} else {
			// Mapping: -110 to 10001, -112 to 10004, -111 to 10005, the email link codes
			// unchanged, 400 to 30014, and any other code to 20013; for example a service 400
			// reaches the listener as 30014.
			if(authResult.getErrorCode() == -110){
				listener.onTaskExecutionFailed(getTaskResult().setError(10001));
			}else if(authResult.getErrorCode() == -112){
				listener.onTaskExecutionFailed(getTaskResult().setError(10004));
			}else if(authResult.getErrorCode() == -111){
				listener.onTaskExecutionFailed(getTaskResult().setError(10005));
			}else if(isLoginWithEmailError(authResult.getErrorCode())) {
				//Email link errors (2201, 2202, 2203) are passed through unchanged
				listener.onTaskExecutionFailed(getTaskResult().setError(authResult.getErrorCode()));
			}else if(authResult.getErrorCode() == 400) {
				listener.onTaskExecutionFailed(getTaskResult().setError(30014));
			}else{
				listener.onTaskExecutionFailed(getTaskResult().setError(20013));
			}
		}
	}

	/**
	 * True only for 2201, 2202 or 2203.
	 */
	private boolean isLoginWithEmailError(int errorCode) {
		return (errorCode == EMAIL_LINK_EXPIRED || errorCode == EMAIL_LINK_DIFFERENT_DEVICE ||
				errorCode == EMAIL_LINK_INVALID);
	}

	/**
	 * The key's presence alone selects email login, even if its value is null.
	 */
	private boolean isLoginByEmail(Map<String, String> oauthData) {
		return oauthData.containsKey(LOGIN_KEY);
	}

	private boolean isLoginByCertification(Map<String, String> oauthData){
		// isEmpty treats null as empty, so an absent LOGIN_MODE never selects certification; the
		// match with CERTIFICATION is case-sensitive.
		return !TextUtils.isEmpty(oauthData.get(LOGIN_MODE)) && oauthData.get(LOGIN_MODE).equals(CERTIFICATION);
	}
	
	private String getDataStore(Map<String, String> oauthData){
		return oauthData.get(DATA_STORE);
	}
	
	/**
	 * Re-reads the init data with Object values because MEMBER_ID holds a Long; a value of another
	 * type throws ClassCastException, and a null value throws NullPointerException on unboxing.
	 */
	private long getMemberIdFromInitData() {
		Map<String, Object> params = (Map<String, Object>) getInitData();
		if(params.containsKey(MEMBER_ID)){
			return ((Long)params.get(MEMBER_ID)).longValue();
		}
		return 0;
	}
}
