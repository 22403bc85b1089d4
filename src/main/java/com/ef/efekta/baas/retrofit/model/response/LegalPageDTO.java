/*
 * Describes a legal page: its URL, whether it is shown, and whether the user must agree to it.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class LegalPageDTO {

	boolean isVisible;
	String legalPageUrl;
	boolean needAgree;

	public String getLegalPageUrl() {
		return legalPageUrl;

	}

	public boolean isNeedAgree() {
		return needAgree;
	}

	public boolean isVisible() {
		return isVisible;
	}

}
