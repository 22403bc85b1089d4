// Stands in for the back end's request authentication: it checks the session, token and access key
// a request carries and tells which account it belongs to.
package com.ef.stub.backend;

import com.google.gson.JsonObject;

/**
 * Credentials the app sends:
 * <ul>
 * <li>EF ID accounts: "Authorization: bearer &lt;sign-in access token&gt;" plus "X-EF-ACCESS: &lt;school
 * key&gt;". An unknown or expired token or key is answered with HTTP 401, which the app answers by
 * refreshing (the sign-in token through the token endpoint, the school key through
 * GET /api/account/v1/accounts) and retrying.</li>
 * <li>Member-id accounts: the session token and id, as headers X-ET-CMUS / X-ET-SID, as "token" /
 * "sessionId" in the request body, as headers token / sessionId (classroom) or as cookies CMus /
 * et_sid (web pages). An unknown or expired session is answered with HTTP 403, which the app reports
 * as an expired token and signs the user out.</li>
 * </ul>
 */
final class Auth {

    /** The outcome: an account, or the HTTP status to refuse with. */
    static final class Caller {
        final BackendData.Account account;
        final int status;
        final boolean newHouse;

        Caller(BackendData.Account account, int status, boolean newHouse) {
            this.account = account;
            this.status = status;
            this.newHouse = newHouse;
        }

        boolean ok() {
            return account != null;
        }
    }

    private Auth() {
    }

    static String bearer(BackendServer.Request request) {
        String header = request.header("Authorization");
        if (header == null) {
            return null;
        }
        String[] parts = header.trim().split("\\s+");
        // "bearer X" (any token type the app names), also the doubled "Bearer bearer X"
        return parts.length >= 2 && !parts[0].equalsIgnoreCase("basic") ? parts[parts.length - 1] : null;
    }

    static BackendData.Account bearerAccount(BackendData data, String token) {
        BackendData.Grant grant = token == null ? null : data.accessTokens.get(token);
        return grant != null && grant.valid() ? data.accountById(grant.memberId) : null;
    }

    /** Checks the caller; sub is the request's "serviceRequest" object (may be empty). */
    static Caller check(BackendData data, BackendServer.Request request, JsonObject sub) {
        String bearer = bearer(request);
        if (bearer != null) {
            BackendData.Grant token = data.accessTokens.get(bearer);
            if (token == null || !token.valid()) {
                return new Caller(null, 401, true);
            }
            String key = request.header("X-EF-ACCESS");
            BackendData.Grant access = key == null ? null : data.accessKeys.get(key);
            if (access == null || !access.valid() || access.memberId != token.memberId) {
                return new Caller(null, 401, true);
            }
            return new Caller(data.accountById(token.memberId), 200, true);
        }
        String token = first(request.header("X-ET-CMUS"), request.header("token"), string(sub, "token"),
                cookie(request, "CMus"));
        String sessionId = first(request.header("X-ET-SID"), request.header("sessionId"), string(sub, "sessionId"),
                cookie(request, "et_sid"));
        if (token != null) {
            BackendData.Session session = data.sessions.get(token);
            if (session != null && session.valid() && (sessionId == null || session.sessionId.equals(sessionId))) {
                return new Caller(data.accountById(session.memberId), 200, false);
            }
        }
        return new Caller(null, 403, false);
    }

    static String cookie(BackendServer.Request request, String name) {
        String header = request.header("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1);
            }
        }
        return null;
    }

    static String string(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull() || !o.get(name).isJsonPrimitive()) {
            return null;
        }
        String s = o.get(name).getAsString();
        return s.isEmpty() ? null : s;
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }
}
