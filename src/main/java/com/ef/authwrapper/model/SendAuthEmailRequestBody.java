/*
 * JSON body for the authorization email request, which EmailService turns into JSON with new
 * Gson().toJson. Gson by default writes field names as declared, so these snake_case names are the
 * JSON keys. The constructor sets only recipient, app id and locale; client id, redirect uri,
 * scope, code challenge, challenge method and state stay null until their setters run, and Gson by
 * default omits null fields.
 */
package com.ef.authwrapper.model;

public class SendAuthEmailRequestBody {

    /**
     * Nothing renames these fields, so changing a field name changes the JSON key that is sent.
     */
    String to_address;
    String redirect_uri;
    String client_id;
    String scope;
    String code_challenge;
    String code_challenge_method;
    String state;
    String app_id;
    String locale;

    public SendAuthEmailRequestBody(String to_address, String app_id, String locale) {
        this.to_address = to_address;
        this.app_id = app_id;
        this.locale = locale;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCode_challenge() {
        return code_challenge;
    }

    public String getCode_challenge_method() {
        return code_challenge_method;
    }

    public String getLocale() {
        return locale;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCode_challenge(String code_challenge) {
        this.code_challenge = code_challenge;
    }

    public void setCode_challenge_method(String code_challenge_method) {
        this.code_challenge_method = code_challenge_method;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setState(String state) {
        this.state = state;
    }
}
