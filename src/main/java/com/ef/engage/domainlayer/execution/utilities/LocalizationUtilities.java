/*
 * Loads, caches and looks up translated text ("blurbs") by integer id in three groups: level,
 * static and generic. The init methods fetch translations through dataProvider, turn the returned
 * BlurbData list into an id-to-text map with transferFromBlurbData and store it under the
 * language's display name. The lookup methods read those maps and fall back to the key or to an
 * empty string. Each cache keeps at most two languages. initStaticBlurbs needs
 * setStaticBlurbIdList called first with a non-empty list, and initGenericBlurbs without a map
 * reuses the ids saved by an earlier call that had one.
 */
package com.ef.engage.domainlayer.execution.utilities;

import android.util.Log;

import androidx.annotation.Nullable;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.CultureCodeData;
import com.ef.efekta.baas.retrofit.model.response.BlurbData;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.model.WebserviceError;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class LocalizationUtilities extends BaseProvider implements AbstractLocalizationUtilities {

    /**
     * Level blurb ids go to the data provider in slices of at most this many per request.
     */
    public static final int MAX_BATCH_REQUEST_BLURBS = 500;

    /**
     * Set only through setStaticBlurbIdList; while null, initStaticBlurbs fails its precondition.
     */
    List<Integer> staticBlurbIdList = null;
    /**
     * Filled from the keys of the map given to initGenericBlurbs; a later call without a map sends
     * this list to loadBlurbs, null if no map was ever given.
     */
    List<Integer> genericBlurbList = null;

    @Inject
    protected User user;

    @Inject
    protected Courseware courseware;

    /**
     * Used to store maximum of 2 language in memory
     */
    private Map<String, Map<Integer, String>> levelBlurbData = new LinkedHashMap<String, Map<Integer, String>>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 2;
        }
    };
    /**
     * Same two-language limit and insertion order as levelBlurbData.
     */
    private Map<String, Map<Integer, String>> staticBlurbData = new LinkedHashMap<String, Map<Integer, String>>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 2;
        }
    };
    /**
     * Same two-language limit and insertion order as levelBlurbData.
     */
    private Map<String, Map<Integer, String>> genericBlurbData = new LinkedHashMap<String, Map<Integer, String>>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 2;
        }
    };

    public LocalizationUtilities() {
        super();
        DomainProvider.getDomainGraph().inject(this);
    }

    private void fillupGenericBlurbs(final Language language, final Map<Integer, String> blurbs) {
        // Replaces any earlier map for the same display name and may evict the oldest language.
        this.genericBlurbData.put(language.getDisplayName(), blurbs);
    }

    private void fillupLevelBlurbs(final Language language, final Map<Integer, String> blurbs) {
        this.levelBlurbData.put(language.getDisplayName(), blurbs);
    }

    private void fillupStaticBlurbs(final Language language, final Map<Integer, String> blurbs) {
        this.staticBlurbData.put(language.getDisplayName(), blurbs);
    }

    /**
     * Ids that do not parse as integers are logged and skipped; list order follows the set's
     * iteration order.
     */
    private List<Integer> getCurrentLevelBlurbIdList() {
        int activeLevelId = this.courseware.getActiveLevelId();
        Set<String> blurbSet = this.dataProvider.getBlurbIdsForCurrentLevel(activeLevelId);

        List<Integer> blurbList = new ArrayList<>();
        for (String blurbId : blurbSet) {
            try {
                int id = Integer.valueOf(blurbId);
                blurbList.add(id);
            } catch (NumberFormatException nfe) {
                Log.e("Blurb", nfe.getMessage());
            }
        }

        return blurbList;
    }

    private List<Integer> getStaticBlurbIdList() {
        return this.staticBlurbIdList;
    }

    private void notifyBlurbUpdateFailed(String message) {
    }

    private Map<Integer, String> transferFromBlurbData(final List<BlurbData> blurbWSData) {
        final Map<Integer, String> blurbData = new HashMap<>();

        for (final BlurbData blurbWs : blurbWSData) {
            // When the service returns the same id twice, the later translation wins.
            blurbData.put(blurbWs.getId(), blurbWs.getTranslation());
        }

        return blurbData;
    }

    @Override
    public Language getDefaultLanguage() {
        CultureCodeData ccd = this.dataProvider.loadCultureCodeData();
        return new Language(ccd);
    }

    /**
     * append the blurb at the language memory map
     *
     * @param language instance of Language
     * @param blurbs   instance of Map<Integer, String>
     * @return boolean
     */
    @Override
    public boolean appendBlurbs(Language language, Map<Integer, String> blurbs) {
        // Guava's checkArgument throws IllegalArgumentException when blurbs is null.
        Preconditions.checkArgument(blurbs != null);
        // Only languages already loaded by initLevelBlurbs can take extra blurbs; this does not
        // create an entry.
        Map<Integer, String> levelBlurb = this.levelBlurbData.get(language.getDisplayName());
        /*if language not found then it does not append the blurb so returns false*/
        if (levelBlurb == null) {
            return false;
        }
        // Incoming entries replace existing translations with the same id.
        levelBlurb.putAll(blurbs);
        return true;
    }

    /**
     * Get translation from parameters.
     *
     * @param language language
     * @param blurbKey Key to translate.
     * @return Value string.
     */
    @Override
    public String getGenericTranslation(Language language, String blurbKey) {
        Integer key;
        try {
            // A non-numeric key such as "abc" is logged and returned unchanged.
            key = Integer.valueOf(blurbKey);
        } catch (NumberFormatException numberFormatException) {
            Log.e("Blurb Error", numberFormatException.getMessage());
            return blurbKey;
        }
        // A missing language or id also returns the key itself, so callers always get a non-null
        // string for a non-null key.
        if ((this.genericBlurbData != null) && (this.genericBlurbData.get(language.getDisplayName()) != null)
                && (this.genericBlurbData.get(language.getDisplayName()).get(key) != null)) {

            return this.genericBlurbData.get(language.getDisplayName()).get(key);
        }
        return blurbKey;
    }

    @Override
    public List<Language> getLanguages() {
        List<Language> languageList = new ArrayList<>();
        List<CultureCodeData> cultureCodeDatas = this.dataProvider.getCultureCodes();
        for (CultureCodeData ccd : cultureCodeDatas) {
            Language language = new Language(ccd);
            languageList.add(language);
        }
        return languageList;
    }

    /**
     * Get translation from the static blurbs of the current language.
     *
     * @param blurbKey Key to translate.
     * @return Value string.
     * @throws IllegalStateException Current language instance uninitialized.
     */
    @Override
    public String getStaticTranslation(String blurbKey) {
        // Unlike the other lookups, this one takes the user's current language and gives an empty
        // string when the translation is missing.
        Language currentLanguage = this.user.getCurrentLanguage();

        if (currentLanguage == null) {
            throw new IllegalStateException("Current language instance is not initialized.");
        }
        Integer key;
        try {
            key = Integer.valueOf(blurbKey);
        } catch (NumberFormatException numberFormatException) {
            Log.e("Blurb Error", numberFormatException.getMessage());
            return blurbKey;
        }

        if ((this.staticBlurbData != null) && (this.staticBlurbData.get(currentLanguage.getDisplayName()) != null)
                && (this.staticBlurbData.get(currentLanguage.getDisplayName()).get(key) != null)) {

            return this.staticBlurbData.get(currentLanguage.getDisplayName()).get(key);
        }

        return "";
    }

    @Override
    public String getTranslation(Language language, String blurbKey) {
        Integer key;
        try {
            key = Integer.valueOf(blurbKey);
        } catch (NumberFormatException numberFormatException) {
            Log.e("Blurb Error", numberFormatException.getMessage());
            return blurbKey;
        }
        if ((this.levelBlurbData != null) && (this.levelBlurbData.get(language.getDisplayName()) != null)
                && (this.levelBlurbData.get(language.getDisplayName()).get(key) != null)) {

            return this.levelBlurbData.get(language.getDisplayName()).get(key);
        }
        // A missing id 0 gives an empty string and any other missing id gives its key text.
        // Example: "0" returns "" and an untranslated "42" returns "42".
        if (key == 0) {
            return "";
        }
        return blurbKey;
    }

    /**
     * Initialization of generic blurbs. If nucleus blurbs are given they are stored as they are,
     * otherwise localized blurbs are fetched from server-side.
     *
     * @param language          Current language.
     * @param nucleusBlurbsUsed    apiBlurbs parameters.
     */
    @Override
    public synchronized DataLoadedResult initGenericBlurbs(final Language language, final Map<Integer, String> nucleusBlurbsUsed) {
        DataLoadedResult dataLoadedResult = new DataLoadedResult<>(true);
        // Store unlocalized generic blurbs
        if (nucleusBlurbsUsed != null) {
            Preconditions.checkArgument(language != null);
            Preconditions.checkArgument(nucleusBlurbsUsed != null);

            // The ids are kept so that a later call without a map can fetch the same set, for
            // example in another language.
            this.genericBlurbList = new ArrayList<>();
            for (Integer id : nucleusBlurbsUsed.keySet()) {
                this.genericBlurbList.add(id);
            }

            // The caller's map object itself is stored, so later changes to it appear in lookups.
            this.genericBlurbData.put(language.getDisplayName(), nucleusBlurbsUsed);

        } else {
            try {
                // The null third argument passes no extra blurb-id filter.
                List<BlurbData> serviceBlurbList = dataProvider.loadBlurbs(language.getCultureCodeData(), this.genericBlurbList,
                        null);
                Map<Integer, String> blurbMap = transferFromBlurbData(serviceBlurbList);
                fillupGenericBlurbs(language, blurbMap);

            } catch (DataAccessException e) {
                e.printStackTrace();
                WebserviceError.createError(e.getErrorObject()).getErrorTitleWithBody();

                // On failure the cache for this language stays as it was and the result reports
                // failure with the service's error object.
                dataLoadedResult.setErrorInfo(e.getErrorObject());
                dataLoadedResult.setSuccessful(false);

            }
        }
        return dataLoadedResult;
    }

    /**
     * Initialization of localized level blurbs, fetched from server-side in batches.
     *
     * @param language Current language.
     */
    @Override
    public synchronized DataLoadedResult initLevelBlurbs(final Language language) {
        DataLoadedResult dataLoadedResult = new DataLoadedResult<>(true);
        Preconditions.checkArgument(language != null);

        final List<Integer> levelBlurbIdList = this.getCurrentLevelBlurbIdList();
        List<BlurbData> serviceBlurbList = null;

        try {
            serviceBlurbList = new ArrayList<>(levelBlurbIdList.size());

            // Example: 1200 ids make three requests for slices [0,500), [500,1000) and
            // [1000,1200), and the results are joined in that order. With no ids, no request is
            // made and an empty map is stored.
            for (int i = 0; i < levelBlurbIdList.size(); i += MAX_BATCH_REQUEST_BLURBS) {
                int start = i;
                int end = Math.min(levelBlurbIdList.size(), i + MAX_BATCH_REQUEST_BLURBS);

                // If any batch throws, the batches already loaded are dropped and nothing is
                // stored for this language.
                serviceBlurbList.addAll(dataProvider.loadBlurbs(language.getCultureCodeData(), levelBlurbIdList.subList(start, end), null));
            }

            Map<Integer, String> blurbMap = transferFromBlurbData(serviceBlurbList);

            fillupLevelBlurbs(language, blurbMap);

        } catch (DataAccessException e) {
            e.printStackTrace();
            WebserviceError.createError(e.getErrorObject()).getErrorTitleWithBody();

            dataLoadedResult.setErrorInfo(e.getErrorObject());
            dataLoadedResult.setSuccessful(false);
        }

        return dataLoadedResult;
    }


    @Override
    public DataLoadedResult initStaticBlurbs(final Language language) {
        // Fetches the static blurbs with no extra filter.
        return initStaticBlurbs(language, null);
    }


    /**
     * Initialization of localized static blurbs. Always fetch data from server-side.
     *
     * @param language Current language.
     * @param blurbIds Additional filter.
     */
    @Override
    public synchronized DataLoadedResult initStaticBlurbs(final Language language, @Nullable final String blurbIds) {
        DataLoadedResult dataLoadedResult = new DataLoadedResult<>(true);
        Preconditions.checkArgument(language != null);

        final List<Integer> staticBlurbIdList = this.getStaticBlurbIdList();
        // Throws IllegalArgumentException before any request when the static id list is unset or
        // empty.
        Preconditions.checkArgument(staticBlurbIdList != null && !staticBlurbIdList.isEmpty());

        List<BlurbData> serviceBlurbList = null;
        try {
            serviceBlurbList = dataProvider.loadBlurbs(language.getCultureCodeData(), staticBlurbIdList, blurbIds);
            Map<Integer, String> blurbMap = transferFromBlurbData(serviceBlurbList);

            fillupStaticBlurbs(language, blurbMap);

        } catch (DataAccessException e) {
            e.printStackTrace();
            WebserviceError.createError(e.getErrorObject()).getErrorTitleWithBody();

            dataLoadedResult.setErrorInfo(e.getErrorObject());
            dataLoadedResult.setSuccessful(false);
        }

        return dataLoadedResult;
    }

    @Override
    public boolean isStaticBlurbInit() {
        // True once static blurbs for any language are stored, even if that map is empty.
        return !this.staticBlurbData.isEmpty();
    }


    @Override
    public void notifyBlurbUpdated(Language language) {
        // Records the new culture in the data provider and on the user; the caches here are left
        // as they are.
        this.dataProvider.updateCurrentLanguage(language.getCultureCodeData());
        this.user.setLanguage(language.getCultureCodeData());
    }

    @Override
    public void removeAllBlurbData() {
        this.dataProvider.removeAllBlurbData();
    }


    /**
     * Clears the cached level blurbs.
     */
    @Override
    public synchronized void resetLevelBlurbs() {
        // Removes level blurbs for every cached language, so appendBlurbs returns false until
        // initLevelBlurbs runs again.
        if (!this.levelBlurbData.isEmpty()) {
            this.levelBlurbData.clear();
        }
    }

    @Override
    public void setStaticBlurbIdList(List<Integer> staticBlurbIdList) {
        // The list is kept as given and read on the next initStaticBlurbs call.
        this.staticBlurbIdList = staticBlurbIdList;

    }

    @Override
    public void setSupportLanguages(String supportedLangs, String currentCulture) {
        this.dataProvider.updateSupportedLangs(supportedLangs, currentCulture);
    }
}
