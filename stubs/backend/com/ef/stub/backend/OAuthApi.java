// Stands in for the sign-in service (EF ID) the app reaches through AuthWrapper/AppAuth: a plain
// OAuth 2 authorization-code service with PKCE and refresh tokens for the server's own accounts. It is
// not an identity provider; it only signs in the accounts in BackendData.
package com.ef.stub.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Endpoints (the app's raw/auth_config_efid names them relative to its authentication domain):
 * <pre>
 *   GET  /oauth2/authorize   sign-in page (response_type=code, client_id, redirect_uri, scope, state,
 *                            nonce, code_challenge, code_challenge_method)
 *   POST /oauth2/authorize   checks user name / e-mail and password; redirects to redirect_uri with
 *                            code and state, or shows the page again with the error
 *   POST /oauth2/token       grant_type=authorization_code (code, redirect_uri, code_verifier) or
 *                            grant_type=refresh_token (refresh_token); answers access_token,
 *                            token_type, expires_in, refresh_token, id_token
 *   POST /oauth2/email       passwordless sign-in: JSON {to_address, redirect_uri, client_id, scope,
 *                            code_challenge, code_challenge_method, state, app_id, locale}; "mails"
 *                            a link redirect_uri?code=..&state=..
 *   GET  /oauth2/logout      signed-out page
 *   GET  /oauth2/jwks        key set (empty: id tokens are HS256 with a server secret)
 *   GET  /.well-known/openid-configuration   discovery document
 * </pre>
 * auth_config_efid for this server: redirectUri = the app's redirect URI, authorizationPath =
 * "/oauth2/authorize", tokenPath = "/oauth2/token", emailPath = "/oauth2/email", clientId =
 * "engage-android" (any client id is accepted, public client, no secret), authorizationScope =
 * "openid profile email offline_access", discoveryUri = "" (or baseUrl +
 * "/.well-known/openid-configuration"; its issuer is http, so AppAuth then needs
 * setSkipIssuerHttpsCheck(true)), httpsRequired = false.
 */
final class OAuthApi {

    private final BackendData data;
    private final byte[] secret;

    OAuthApi(BackendData data) {
        this.data = data;
        this.secret = data.newId(32).getBytes(StandardCharsets.US_ASCII);
    }

    BackendServer.Response handle(BackendServer.Request request) throws Exception {
        switch (request.path) {
            case "/oauth2/authorize":
                return "POST".equals(request.method) ? signIn(request) : signInPage(request.query, null);
            case "/oauth2/token":
                return token(request);
            case "/oauth2/email":
                return email(request);
            case "/oauth2/jwks":
                // the id tokens are signed with a server secret (HS256), so no public keys are listed
                return BackendServer.Response.json(com.google.gson.JsonParser.parseString("{\"keys\":[]}"));
            case "/oauth2/logout":
                return BackendServer.Response.html(WebPages.page("Signed out", "<p>You are signed out.</p>"));
            default:
                return BackendServer.Response.text(404, "Not found");
        }
    }

    static BackendServer.Response discovery(String baseUrl) {
        JsonObject doc = new JsonObject();
        doc.addProperty("issuer", baseUrl);
        doc.addProperty("authorization_endpoint", baseUrl + "/oauth2/authorize");
        doc.addProperty("token_endpoint", baseUrl + "/oauth2/token");
        doc.addProperty("jwks_uri", baseUrl + "/oauth2/jwks");
        com.google.gson.JsonArray types = new com.google.gson.JsonArray();
        types.add("code");
        doc.add("response_types_supported", types);
        com.google.gson.JsonArray subjects = new com.google.gson.JsonArray();
        subjects.add("public");
        doc.add("subject_types_supported", subjects);
        com.google.gson.JsonArray algs = new com.google.gson.JsonArray();
        algs.add("HS256");
        doc.add("id_token_signing_alg_values_supported", algs);
        return BackendServer.Response.json(doc);
    }

    private static final String[] CARRIED = {"response_type", "client_id", "redirect_uri", "scope", "state", "nonce",
            "code_challenge", "code_challenge_method"};

    private BackendServer.Response signInPage(Map<String, String> params, String error) {
        if (isEmpty(params.get("client_id")) || isEmpty(params.get("redirect_uri"))) {
            return BackendServer.Response.text(400, "client_id and redirect_uri are required");
        }
        StringBuilder form = new StringBuilder();
        if (error != null) {
            form.append("<p class=\"error\" id=\"error\">").append(WebPages.escape(error)).append("</p>");
        }
        form.append("<form method=\"post\" action=\"/oauth2/authorize\">");
        for (String name : CARRIED) {
            String value = params.get(name);
            if (value != null) {
                form.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                        .append(WebPages.escape(value)).append("\">");
            }
        }
        form.append("<label>E-mail or user name <input name=\"username\" value=\"")
                .append(WebPages.escape(params.getOrDefault("username", ""))).append("\"></label>")
                .append("<label>Password <input type=\"password\" name=\"password\"></label>")
                .append("<button type=\"submit\">Sign in</button></form>")
                .append("<p><a href=\"/forgotpassword\">Forgotten your password?</a> <a href=\"/signup\">Create an account</a></p>");
        return BackendServer.Response.html(WebPages.page("Sign in", form.toString()));
    }

    private BackendServer.Response signIn(BackendServer.Request request) {
        Map<String, String> form = request.form();
        BackendData.Account account = data.findAccount(form.get("username"));
        if (account == null) {
            return signInPage(form, "We could not find an account for that e-mail or user name.");
        }
        if (!account.password.equals(form.get("password"))) {
            return signInPage(form, "The e-mail and password do not match.");
        }
        if (!account.newHouse) {
            return signInPage(form, "This account signs in with its member name and password in the app.");
        }
        String code = data.newId(16);
        data.authCodes.put(code, new BackendData.AuthCode(code, account.memberId, form.get("client_id"),
                form.get("redirect_uri"), form.get("code_challenge"), form.get("code_challenge_method"),
                form.get("nonce"), form.getOrDefault("scope", "openid"), System.currentTimeMillis() + 10 * 60000L));
        return BackendServer.Response.redirect(redirect(form.get("redirect_uri"), code, form.get("state")));
    }

    private static String redirect(String redirectUri, String code, String state) {
        String sep = redirectUri.contains("?") ? "&" : "?";
        return redirectUri + sep + "code=" + WebPages.encode(code) + (state == null ? "" : "&state=" + WebPages.encode(state));
    }

    private BackendServer.Response token(BackendServer.Request request) throws Exception {
        Map<String, String> form = request.form();
        String grantType = form.get("grant_type");
        String clientId = form.get("client_id");
        if (clientId == null) {
            clientId = basicClientId(request.header("Authorization"));
        }
        BackendData.Account account;
        String nonce = null;
        String scope;
        if ("authorization_code".equals(grantType)) {
            BackendData.AuthCode code = data.authCodes.remove(String.valueOf(form.get("code")));
            if (code == null || System.currentTimeMillis() > code.expiresAt) {
                return oauthError("invalid_grant", "The authorization code is unknown, used or expired.");
            }
            if (code.redirectUri != null && !code.redirectUri.equals(form.get("redirect_uri"))) {
                return oauthError("invalid_grant", "redirect_uri does not match the authorization request.");
            }
            if (!pkceMatches(code, form.get("code_verifier"))) {
                return oauthError("invalid_grant", "code_verifier does not match the code challenge.");
            }
            if (clientId == null) {
                clientId = code.clientId;
            }
            account = data.accountById(code.memberId);
            nonce = code.nonce;
            scope = code.scope;
        } else if ("refresh_token".equals(grantType)) {
            BackendData.Grant refresh = data.refreshTokens.get(String.valueOf(form.get("refresh_token")));
            if (refresh == null) {
                return oauthError("invalid_grant", "The refresh token is unknown or revoked.");
            }
            account = data.accountById(refresh.memberId);
            if (clientId == null) {
                clientId = refresh.clientId;
            }
            scope = form.getOrDefault("scope", "openid profile email offline_access");
        } else {
            return oauthError("unsupported_grant_type", "Use authorization_code or refresh_token.");
        }
        BackendData.Grant access = data.newAccessToken(account, clientId);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access.value);
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", data.accessTokenTtlMillis / 1000);
        if ("authorization_code".equals(grantType)) {
            body.addProperty("refresh_token", data.newRefreshToken(account, clientId).value);
        } else {
            body.addProperty("refresh_token", form.get("refresh_token"));
        }
        body.addProperty("id_token", idToken(account, clientId, nonce));
        body.addProperty("scope", scope);
        return BackendServer.Response.json(body).header("Cache-Control", "no-store");
    }

    private static String basicClientId(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return BackendServer.decode(colon < 0 ? decoded : decoded.substring(0, colon));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean pkceMatches(BackendData.AuthCode code, String verifier) throws Exception {
        if (code.codeChallenge == null || code.codeChallenge.isEmpty()) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        if ("plain".equalsIgnoreCase(code.codeChallengeMethod)) {
            return code.codeChallenge.equals(verifier);
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(hash).equals(code.codeChallenge);
    }

    private static BackendServer.Response oauthError(String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return BackendServer.Response.json(400, body);
    }

    /**
     * A signed (HS256, server secret) id token. Besides the standard claims it carries the member-id
     * session the classroom module reads: external_access_token = base64("token:sessionId"),
     * external_et_ds and external_sub.
     */
    String idToken(BackendData.Account account, String clientId, String nonce) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        BackendData.Session session = data.newSession(account);
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", data.baseUrl);
        claims.addProperty("sub", String.valueOf(account.memberId));
        claims.addProperty("aud", clientId == null ? "engage-android" : clientId);
        claims.addProperty("azp", clientId == null ? "engage-android" : clientId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + data.accessTokenTtlMillis / 1000);
        if (nonce != null) {
            claims.addProperty("nonce", nonce);
        }
        claims.addProperty("email", account.email);
        claims.addProperty("given_name", account.firstName);
        claims.addProperty("family_name", account.lastName);
        claims.addProperty("school_id", account.schoolId);
        claims.addProperty("external_access_token", Base64.getEncoder().encodeToString(
                (session.token + ":" + session.sessionId).getBytes(StandardCharsets.UTF_8)));
        claims.addProperty("external_et_ds", session.dataStore);
        claims.addProperty("external_sub", String.valueOf(account.memberId));
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        String signature = b64.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.US_ASCII)));
        return head + "." + body + "." + signature;
    }

    private BackendServer.Response email(BackendServer.Request request) {
        JsonObject in = request.json();
        String to = Auth.string(in, "to_address");
        String redirectUri = Auth.string(in, "redirect_uri");
        BackendData.Account account = data.findAccount(to);
        if (account == null || !account.newHouse) {
            return BackendServer.Response.text(404, "No EF ID account for that address");
        }
        if (redirectUri == null) {
            return BackendServer.Response.text(400, "redirect_uri is required");
        }
        String code = data.newId(16);
        data.authCodes.put(code, new BackendData.AuthCode(code, account.memberId, Auth.string(in, "client_id"),
                redirectUri, Auth.string(in, "code_challenge"), Auth.string(in, "code_challenge_method"), null,
                Auth.first(Auth.string(in, "scope"), "openid"), System.currentTimeMillis() + 30 * 60000L));
        data.mailbox.add(new BackendData.Mail(account.email, "Sign in to your course",
                redirect(redirectUri, code, Auth.string(in, "state"))));
        return BackendServer.Response.json(new JsonObject());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
