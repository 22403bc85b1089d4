/*
 * Shared base for view models: it holds the app's domain provider and uses it to look up localized
 * blurb text and files in the download cache.
 */
package com.ef.core.engage.ui.viewmodels.baseclass;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

import java.io.File;

public class BaseViewModel {
    protected final String STRING_BLANK = " ";

    protected AbstractDomainProvider domainProvider;
    public BaseViewModel() {
        // The provider is read at construction, so EFDroidApp must be set up before any view model
        // is created.
        domainProvider = EFDroidApp.get().getDomainProvider();
    }

    protected String getBlurbTranslation(String name) {
        // The current language is read on each call, so a language switch affects later lookups.
        Language language = domainProvider.getCurrentLanguage();
        return domainProvider.getLocalizationService().getTranslation(language, name);
    }

    public String getStaticBlurbTranslation(ApplicationBlurbs applicationBlurb) {
        return domainProvider.getLocalizationService().getStaticTranslation(applicationBlurb.getBlurbIdString());
    }

    public File getDownLoadedFile(String path) {
        return domainProvider.getDownloadService().getDownloadCache().getFile(path);
    }

}
