package com.ef.engage.domainlayer.execution.utilities.interfaces;

import androidx.annotation.Nullable;

import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.model.Language;

import java.util.List;
import java.util.Map;

/**
 * Interface which defines the contract for localization usage that would be exposed and called 
 * by clients from the entire application
 * 
 */
public interface AbstractLocalizationUtilities {
	
	/**
	 * Get the default "Language" object
	 * 
	 * @return the default language
	 */
	Language getDefaultLanguage();
	
	/**
	 * Initialize the static blurbs
	 * + if the caching is enabled, the latest blurbs will be retrieved from local cache
	 * 
	 * @return localization data loading result
	 */
	DataLoadedResult initStaticBlurbs(Language language);
	
	/**
	 * This sets which static blurb IDs initStaticBlurbs should load.
	 */
	void setStaticBlurbIdList(List<Integer> staticBlurbIdList);
	
	/**
	 * Notify blurb related components that static blurbs refresh has been updated
	 * 
	 * @param language	the language asset which will be refreshed when updated
	 */
	void notifyBlurbUpdated(Language language);
	
	/**
	 * Retrieve the translation for the key text
	 * 
	 * @param language		the cultural asset to be refreshed when culture changes
	 * @param keyEnglish	the key to existing English text
	 * @return				the translated text based on the cultural asset
	 */
	String getTranslation(Language language, String keyEnglish);

	/**
	 * These are the languages available to choose from.
	 */
	List<Language> getLanguages();
	
	/**
	 * Initialize the textual resources from the cloud server for genericLang
	 * 
	 * @param language the genericLang which provides information about language
	 * @param cachedBlurbs the contents of local cached static blurbs
	 * @return blurb updating result
	 */
	DataLoadedResult initGenericBlurbs(Language language, Map<Integer, String> cachedBlurbs);
	
	/**
	 * Main method to initialize the level-based blurbs
	 * + if the caching is enabled, the latest blurbs will be retrieved from local cache
	 * 
	 * @param language the genericLang which provides information about language
	 * @return blurb updating result
	 */
	DataLoadedResult initLevelBlurbs(Language language);
	
	/**
	 * Set the cultural settings
	 *
	 * @param primaryLang	primary language result from api call
	 * @param secondaryLang	secondary language result from api call
	 */
	void setSupportLanguages(String primaryLang, String secondaryLang);

	/**
	 * This looks up a key among the static blurbs without taking a Language argument.
	 */
	String getStaticTranslation(String key);

	/**
	 * This drops all blurb data. Translations need re-initializing afterwards.
	 */
	void removeAllBlurbData();

	/**
	 * This merges cachedBlurbs into those held for the language. The boolean reports the outcome.
	 */
	boolean appendBlurbs(Language user, Map<Integer, String>  cachedBlurbs);


    /**
     * This looks up a key among the generic blurbs loaded by initGenericBlurbs.
     */
    String getGenericTranslation(Language language, String key);

	/**
	 * This clears only level-based blurbs, so initLevelBlurbs must run again for them.
	 */
	void resetLevelBlurbs();

	/**
	 * staticBlurbs may be null. This overload takes the blurb content directly instead of the ID
	 * list.
	 */
	DataLoadedResult initStaticBlurbs(Language user, @Nullable String staticBlurbs);

	/**
	 * This reports whether static blurbs are loaded, so callers can skip a repeated
	 * initStaticBlurbs.
	 */
	boolean isStaticBlurbInit();
}
