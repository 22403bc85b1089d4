/*
 * Declares three sign-in forms: user name and password, an efid token with first and last name,
 * and an auth code with expiration time, locale and stage. Only the first two declare
 * DataAccessException. reAuthenticate and setLoginFinished report results as booleans.
 */
package com.ef.core.datalayer;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;

public interface ILoginProvider {
    AuthenticationInfo authenticateUser(String userName, String password,
                                        String clientId)throws DataAccessException;

    AuthenticationInfo loginWithEfIdToken(String efIdToken, String firstName,
                                          String lastName, String clientId) throws DataAccessException;

	AuthenticationInfo authenticateUser( String userId, String efId, String authCode, long expirationTime,
		String locale, String stage );

	void removeAllUsers();

    boolean reAuthenticate(String userName, String password, String clientId);

    boolean setLoginFinished();

}
