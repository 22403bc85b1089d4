/*
 * Resolves an EVC server code to a domain through the current user's bootstrap response, so a
 * current user with loaded bootstrap data must exist.
 */
package com.ef.evc2015.adapter;

import com.ef.evc.classroom.handlers.IEvcDomainFetcher;
import com.ef.evc2015.user.User;

public class EvcDomainFetcher implements IEvcDomainFetcher {

    @Override
    public String getEvcDomain(String evcServerCode) {
        return User.getCurrentUser().bootstrapResponse.getEvcDomain(evcServerCode);
    }
}
