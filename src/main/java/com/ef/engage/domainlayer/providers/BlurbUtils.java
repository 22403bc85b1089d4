package com.ef.engage.domainlayer.providers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.StringRes;

import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.providers.interfaces.DomainProviderMediator;

/**
 * Resolves static blurb translations through the application's DomainProviderMediator.
 */
public class BlurbUtils {

	final Context context;

	public BlurbUtils(Context context) {
		this.context = context;
	}

	public String getStaticTranslation(ApplicationBlurbs applicationBlurbs) {
		return getStaticTranslationByBlurbId(applicationBlurbs.getBlurbIdString());
	}

	/**
	 * Returns the empty string when the context is null or the localization lookup throws
	 * IllegalStateException, so callers never see that exception.
	 */
	public String getStaticTranslationByBlurbId(String blurbId) {

		if (context != null) {
			try {
				// The application context provides the domain provider
				DomainProviderMediator domainProvider = (DomainProviderMediator) context.getApplicationContext();
				return domainProvider.supplyDomainProvider().getLocalizationService().getStaticTranslation(blurbId);
			} catch (IllegalStateException ise) {
				// Log.e rejects a null message, so an exception without one would throw from here.
				Log.e("Blurb", ise.getMessage());
			}
		}

		return "";
	}

	/**
	 * Utility method to fall back to a String in case a blurb translation is missing
	 *
	 * @param applicationBlurbs
	 * @param fallbackResouceId Resouce Id of the String. Used by aapt in R class
	 * @return localised blurb, or if blurb it's missing localised fall back resoruce string
	 */
	public String getStaticTranslationOrDefaultString(ApplicationBlurbs applicationBlurbs, @StringRes int fallbackResouceId) {
		return getStaticTranslationOrDefaultString(applicationBlurbs.getBlurbIdString(), fallbackResouceId);
	}

	/**
	 * Utility method to fall back to a String in case a blurb translation is missing
	 *
	 * @param blurbId
	 * @param fallbackResouceId Resouce Id of the String. Used by aapt in R class
	 * @return localised blurb, or if blurb it's missing localised fall back resoruce string
	 */
	public String getStaticTranslationOrDefaultString(String blurbId, @StringRes int fallbackResouceId) {
		String staticTranslation = getStaticTranslationByBlurbId(blurbId);
		// Both null and empty count as missing, so any failure in the lookup above falls back to
		// the resource; with a null context this line throws NullPointerException.
		return staticTranslation == null || staticTranslation.isEmpty() ? context.getString(fallbackResouceId) : staticTranslation;
	}
}
