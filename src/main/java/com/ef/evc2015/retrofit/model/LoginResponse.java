/*
 * Carries login credentials (token, session id, data store, member id) and builds them either from
 * an AuthInfo or from a JWT identity token. The JWT path reads claims by fixed names,
 * Base64-decodes the access-token claim and splits it at ":" into token and session id. equals and
 * hashCode both cover all five fields, and equals needs the exact same class.
 */
package com.ef.evc2015.retrofit.model;

import android.util.Base64;

import androidx.annotation.Keep;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.ef.core.basecomponent.model.AuthInfo;
import com.google.gson.Gson;

import java.util.Objects;

@Keep
public class LoginResponse {
	private static final String SPLIT_SIGNAL = ":";
	private static final String TOKEN_SESSION_ID = "external_access_token";
	private static final String ACCOUNT_DATA_STORE = "external_et_ds";
	private static final String MEMBER_ID = "external_sub";

	/**
	 * token & session id are combined by sign ":"
	 **/
	public String token;
	public String memberId;
	public int errorCode;
	public String sessionId;
	public String dataStore;

	/**
	 * Internal Usage
	 */
	public LoginResponse(){}

	public static LoginResponse createInstance(AuthInfo authInfo) {
		LoginResponse loginResponse = new LoginResponse();
		// errorCode is not set here, so it stays 0 for instances built from AuthInfo or from a
		// JWT.
		loginResponse.memberId = String.valueOf(authInfo.getMemberId());
		loginResponse.dataStore = authInfo.getDataStore();
		loginResponse.sessionId = authInfo.getSessionId();
		loginResponse.token = authInfo.getToken();
		return loginResponse;
	}

	public static LoginResponse createInstanceByJwt(JWT identityToken) {
		return new LoginResponse(identityToken);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || LoginResponse.class != o.getClass()) return false;
		LoginResponse that = (LoginResponse) o;
		return errorCode == that.errorCode &&
				Objects.equals(memberId, that.memberId) &&
				Objects.equals(token, that.token) &&
				Objects.equals(sessionId, that.sessionId) &&
				Objects.equals(dataStore, that.dataStore);
	}

	@Override
	public int hashCode() {
		return Objects.hash(errorCode, memberId, token, sessionId, dataStore);
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	/**
	 * Internal Usage
	 */
	private LoginResponse(JWT identityToken) {
		Claim tokenClaim = identityToken.getClaim(TOKEN_SESSION_ID);
		// The claim holds Base64 of "token:sessionId"; e.g. a decoded "abc:123" gives token "abc"
		// and sessionId "123". With more colons, parts after index 1 are ignored; with no colon,
		// split returns one element and reading index 1 throws ArrayIndexOutOfBoundsException. new
		// String uses the platform default charset.
		String decodedToken = new String(Base64.decode(tokenClaim.asString(), Base64.DEFAULT));
		this.token = decodedToken.split(SPLIT_SIGNAL)[TOKEN_INDEX];
		this.sessionId = decodedToken.split(SPLIT_SIGNAL)[SESSION_ID_INDEX];
		this.dataStore = identityToken.getClaim(ACCOUNT_DATA_STORE).asString();
		this.memberId = identityToken.getClaim(MEMBER_ID).asString();
	}

	/**
	 * Positions of token and session id in the decoded "token:sessionId" value
	 **/
	private static final int TOKEN_INDEX = 0;
	private static final int SESSION_ID_INDEX = 1;
}
