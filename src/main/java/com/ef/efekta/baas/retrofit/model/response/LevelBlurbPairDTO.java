/*
 * Service reply pairing one required level with its blurb translations. The translations start as
 * an empty list rather than null.
 */
package com.ef.efekta.baas.retrofit.model.response;

import com.ef.engage.common.annotation.JsonRequired;

import java.util.ArrayList;
import java.util.List;

public class LevelBlurbPairDTO extends ServiceResponse {
	@JsonRequired
	private LevelDTO level;
	private List<BlurbTranslationDTO> blurbTranslations = new ArrayList<>();

	public List<BlurbTranslationDTO> getBlurbTranslations() {
		return blurbTranslations;
	}

	public LevelDTO getLevel() {
		return level;
	}

}
