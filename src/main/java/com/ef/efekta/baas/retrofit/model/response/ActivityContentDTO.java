/*
 * Service reply listing activities as raw Gson JsonObjects, along with blurb translations that
 * default to an empty list.
 */
package com.ef.efekta.baas.retrofit.model.response;

import com.ef.engage.common.annotation.JsonRequired;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityContentDTO extends ServiceResponse {
	@JsonRequired
	private List<JsonObject> activities;
	private List<BlurbTranslationDTO> blurbTranslations = new ArrayList<>();

	public List<JsonObject> getActivities() {
		return activities;
	}

	public int getActivityCount() {
		return activities.size();
	}

	public List<BlurbTranslationDTO> getBlurbTranslations() {
		return blurbTranslations;
	}

}
