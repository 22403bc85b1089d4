/*
 * Holds one flag saying whether a user is an EFID user, with a getter and a setter.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class CheckUserResponse {
    boolean isEFIDUser;

    public boolean isEFIDUser() {
        return isEFIDUser;
    }

    public void setEFIDUser(boolean EFIDUser) {
        isEFIDUser = EFIDUser;
    }
}
