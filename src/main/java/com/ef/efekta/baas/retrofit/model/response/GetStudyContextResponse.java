/*
 * Service reply carrying the study context under the JSON name "context", marked @JsonRequired. It
 * also has a setter, so callers can replace the context.
 */
package com.ef.efekta.baas.retrofit.model.response;

import com.ef.engage.common.annotation.JsonRequired;
import com.google.gson.annotations.SerializedName;

public class GetStudyContextResponse extends ServiceResponse {
	@JsonRequired
	@SerializedName("context")
	StudyContextDTO context;

	public StudyContextDTO getContext() {
		return context;
	}

	public void setContext(StudyContextDTO context) {
		this.context = context;
	}

}
