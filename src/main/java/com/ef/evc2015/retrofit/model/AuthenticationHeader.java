/*
 * Builds the three-entry header map of token, session id and device model name. ImmutableMap.of
 * throws NullPointerException on a null value, so a null token or sessionId fails here rather than
 * at request time.
 */
package com.ef.evc2015.retrofit.model;

import com.ef.evc2015.utils.Utils;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class AuthenticationHeader {
	public static final String HEADER_token   = "token";
	public static final String HEADER_sessionId = "sessionId";
	public static final String HEADER_deviceMode = "deviceMode";

	public static Map<String,String> build(String token,String sessionId){
		return ImmutableMap.of(
						HEADER_token,token,
						HEADER_sessionId,sessionId,
						HEADER_deviceMode, Utils.getModelName()
		);
	}
}
