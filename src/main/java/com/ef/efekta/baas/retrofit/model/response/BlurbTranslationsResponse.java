/*
 * Service reply carrying an array of blurb translations, marked @JsonRequired.
 */
package com.ef.efekta.baas.retrofit.model.response;

import com.ef.engage.common.annotation.JsonRequired;

public class BlurbTranslationsResponse extends ServiceResponse {
	@JsonRequired
	BlurbTranslationDTO[] blurbTranslations;

	/**
	 * Returns the array itself, so writes to its elements change this response.
	 */
	public BlurbTranslationDTO[] getBlurbTranslations() {
		return blurbTranslations;
	}
}
