package com.ef.efekta.baas.retrofit.model.response;

/**
 * One market's sign-up entry.
 */
public class SignUpDTO {
}
