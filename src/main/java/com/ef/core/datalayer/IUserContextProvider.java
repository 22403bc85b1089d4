/*
 * Declares two ways to get a user's UserContextData from a user id and authentication info: a load
 * and an update from the server, both throwing DataAccessException.
 */
package com.ef.core.datalayer;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.UserContextData;

public interface IUserContextProvider {
    UserContextData loadUserContext(String userId, AuthenticationInfo authInfo) throws DataAccessException;

    UserContextData updateUserContextFromServer(String userId, AuthenticationInfo authInfo) throws DataAccessException;
}
