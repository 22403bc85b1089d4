/*
 * A single no-argument callback for an authorization update.
 */
package com.ef.core.datalayer;

public interface IAuthorizationUpdateListener {
	void authorizationUpdate();
}
