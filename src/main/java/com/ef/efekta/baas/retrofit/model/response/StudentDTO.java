package com.ef.efekta.baas.retrofit.model.response;

/**
 * Student part of an account service reply.
 */
public class StudentDTO {
}
