package com.ef.efekta.baas.retrofit.model.response;

/**
 * User part of an account service reply.
 */
public class UserDTO {
    /**
     * This is a String here, unlike the long userId of SessionInfoDTO.
     */
    private String id;

    public String getId() {
        return id;
    }
}
