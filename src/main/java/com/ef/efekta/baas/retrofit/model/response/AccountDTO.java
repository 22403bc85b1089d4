package com.ef.efekta.baas.retrofit.model.response;

/**
 * Account part of an account service reply.
 */
public class AccountDTO {
}
