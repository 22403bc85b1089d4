/*
 * Holds a culture code and an email, both stored unchanged.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class CheckUserRequest {
    String culturecode;
    String email;

    public CheckUserRequest(String culturecode, String email) {
        this.culturecode = culturecode;
        this.email = email;
    }
}
