package com.ef.efekta.baas.retrofit.model.response;

import java.util.List;

/**
 * The markets' sign-up entries, read from a bare JSON array by SignUpListDeserializer.
 */
public class SignUpListDTO {
    /**
     * Null until SignUpListDeserializer sets it.
     */
    private List<SignUpDTO> signUpDTOs;

    public void setSignUpDTOs(List<SignUpDTO> signUpDTOs) {
        this.signUpDTOs = signUpDTOs;
    }
}
