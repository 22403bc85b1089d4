/*
 * Language services: the list of languages, the current language, translations looked up by key,
 * and loading blurbs from a named file.
 */
package com.ef.engage.domainlayer.execution.services.interfaces;

import com.ef.engage.domainlayer.model.Language;

import java.util.List;

public interface AbstractLocalizationService {
	void changeCurrentLanguage(Language language);
	String getGenericTranslation(Language language, String key);
	List<Language> getLanguages();
	String getStaticTranslation(String key);
	String getTranslation(Language language, String key);
	void initialiseApplication(String blurbFilename);
	void loadLocalBlurbs(String blurbFilename);
}
