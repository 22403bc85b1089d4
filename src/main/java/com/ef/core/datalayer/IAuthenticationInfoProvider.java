/*
 * Declares three token getters (access token, efid token, and efid token with its token type),
 * each taking an AuthenticationInfo that may be null.
 */
package com.ef.core.datalayer;

import androidx.annotation.Nullable;

import com.ef.core.datalayer.repository.data.AuthenticationInfo;

public interface IAuthenticationInfoProvider {
	String getAccessToken(@Nullable AuthenticationInfo authenticationInfo);
	String getEfidToken(@Nullable AuthenticationInfo authenticationInfo);
	String getEfidTokenWithTokenType(@Nullable AuthenticationInfo authenticationInfo);
}
