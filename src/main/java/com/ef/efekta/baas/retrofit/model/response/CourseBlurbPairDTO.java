/*
 * Pairs one course with its blurb translations. The translations list starts empty rather than
 * null, while course stays null until it is filled.
 */
package com.ef.efekta.baas.retrofit.model.response;

import java.util.ArrayList;
import java.util.List;

public class CourseBlurbPairDTO {
	private CourseDTO course;
	private List<BlurbTranslationDTO> blurbTranslations = new ArrayList<>();

	public List<BlurbTranslationDTO> getBlurbTranslations() {
		return blurbTranslations;
	}

	public CourseDTO getCourse() {
		return course;
	}

}
