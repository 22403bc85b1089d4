package com.ef.core.datalayer;

import com.ef.engage.common.networking.TokenResult;

/**
 * Refresh token handler used to obtain a new efId token.
 */
public interface IDataProviderRefreshTokenHandler {

	/**
	 * Refreshes the efId token.
	 */
	TokenResult refreshEfIdToken();
}
