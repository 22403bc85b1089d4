/*
 * Service reply that may carry an updated unit together with its blurb translations.
 */
package com.ef.efekta.baas.retrofit.model.response;

import java.util.ArrayList;
import java.util.List;

public class CourseUpdateResponse extends ServiceResponse {
	private List<BlurbTranslationDTO> blurbTranslations = new ArrayList<>();
	private UnitDTO unit;

	public List<BlurbTranslationDTO> getBlurbTranslations() {
		return blurbTranslations;
	}

	public UnitDTO getUnit() {
		return unit;
	}

	/**
	 * True only when a unit came back. A reply without a unit counts as having no course update.
	 */
	public boolean hasUpdatedCourse() {
		return unit != null;
	}

}
