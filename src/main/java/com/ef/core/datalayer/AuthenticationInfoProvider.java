package com.ef.core.datalayer;

import androidx.annotation.Nullable;

import com.ef.core.datalayer.repository.data.AuthenticationInfo;

/**
 * Null-tolerant reads of the token fields in AuthenticationInfo.
 */
public class AuthenticationInfoProvider implements IAuthenticationInfoProvider {

    /**
     * Trailing space separates the type from the token in the header value.
     */
    protected final static String TOKEN_TYPE = "Bearer ";

    /**
     * Get accessKey from @param info.
     */
    @Override
    public String getAccessToken(@Nullable AuthenticationInfo info) {
        return info == null ? null : info.getAccessKeyOrSession();
    }

    /**
     * Get efid from @param info.
     */
    @Override
    public String getEfidToken(@Nullable AuthenticationInfo info) {
        return info == null ? null : info.getEfidOrToken();
    }

    /**
     * Get token added with token type from @param info.
     */
    @Override
    public String getEfidTokenWithTokenType(@Nullable AuthenticationInfo info) {
        // Gives "Bearer null" when the info exists but the token inside is null.
        return info == null ? null : TOKEN_TYPE + getEfidToken(info);
    }
}
