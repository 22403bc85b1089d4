/*
 * Service reply carrying the updated enrollment, marked @JsonRequired, with only a getter.
 */
package com.ef.efekta.baas.retrofit.model.response;

import com.ef.engage.common.annotation.JsonRequired;

public class EnrollmentResponse extends ServiceResponse {
	@JsonRequired
	EnrollmentUpdatedDTO enrollment;

	public EnrollmentUpdatedDTO getEnrollment() {
		return enrollment;
	}

}
