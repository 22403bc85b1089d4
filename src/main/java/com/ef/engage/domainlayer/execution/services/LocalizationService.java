/*
 * Exposes localization by passing translation and language lookups straight to
 * AbstractLocalizationUtilities, and by running two Lazy workflow flows through workflowProvider
 * for language changes and blurb loading. Each Lazy Flow is built once and reused, so every call
 * overwrites its data map and tag. initialiseApplication and loadLocalBlurbs share one blurb Flow
 * and differ only in the tag they set and in failure handling. Failures in changeCurrentLanguage
 * and initialiseApplication are also reported to domainListener, while loadLocalBlurbs only prints
 * them.
 */
package com.ef.engage.domainlayer.execution.services;

import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractLocalizationService;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.TaskResult;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * This class is responsible for managing localization functionality
 * @see AbstractLocalizationService
 */
public class LocalizationService extends BaseProvider implements AbstractLocalizationService {

    @Inject
    protected AbstractLocalizationUtilities localizationUtilities;

    @Inject
    @Named("languageChangeFlow")
    protected Lazy<Flow> languageChangeFlow;

    @Inject
    @Named("getLocalBlurbFlow")
    protected Lazy<Flow> getLocalBlurbFlow;


    public LocalizationService() {
        // Fills the injected fields, including the ones BaseProvider declares, at construction
        // time.
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void changeCurrentLanguage(Language language) {
        // The Language object itself is stored under currentCultureCode, not a string code. Each
        // get() returns the same memoized Flow, so the tag set on the next line applies to this
        // data.
        languageChangeFlow.get().getData().put("currentCultureCode", language);
        languageChangeFlow.get().setTag(FlowConstants.CHANGE_LANGUAGE.getFlowId());

        try {
            workflowProvider.execute(languageChangeFlow.get().init(), domainListener);
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
            // Unlike loadLocalBlurbs, a failed start is reported to domainListener under
            // the flow's tag with error 30004, so a caller waiting on CHANGE_LANGUAGE hears back.
            domainListener.onEventFailed(languageChangeFlow.get().getTag(), new TaskResult<>().setError(30004));
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
            domainListener.onEventFailed(languageChangeFlow.get().getTag(), new TaskResult<>().setError(30004));
        }
    }

    @Override
    public String getGenericTranslation(Language language, String key) {
        // The translation getters all return whatever the utilities return, with no fallback or
        // caching added here.
        return localizationUtilities.getGenericTranslation(language, key);
    }

    @Override
    public List<Language> getLanguages() {
        return localizationUtilities.getLanguages();
    }

    @Override
    public String getStaticTranslation(String key) {
        return localizationUtilities.getStaticTranslation(key);
    }

    @Override
    public String getTranslation(Language language, String key) {
        return localizationUtilities.getTranslation(language, key);
    }

    @Override
    public void initialiseApplication(String blurbFilename) {
        try {
            // Writing the data and the tag inside the try means an exception from either lets the
            // later steps be skipped. The blurb flow is shared with loadLocalBlurbs, so whichever
            // call ran last decides its tag.
            getLocalBlurbFlow.get().getData().put("blurbfile", blurbFilename);
            getLocalBlurbFlow.get().setTag(FlowConstants.APP_INIT.getFlowId());
            workflowProvider.execute(getLocalBlurbFlow.get().init(), domainListener);
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
            // The failure is reported under the APP_INIT id with an empty TaskResult, with no
            // error code set, unlike changeCurrentLanguage.
            domainListener.onEventFailed(FlowConstants.APP_INIT.getFlowId(), new TaskResult<>());
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
            domainListener.onEventFailed(FlowConstants.APP_INIT.getFlowId(), new TaskResult<>());
        }
    }

    @Override
    public void loadLocalBlurbs(String blurbFilename) {
        try {
            getLocalBlurbFlow.get().getData().put("blurbfile", blurbFilename);
            // The same Flow as in initialiseApplication is tagged LOAD_APPLICATION_BLURBS here, so
            // listeners can tell the two uses apart.
            getLocalBlurbFlow.get().setTag(FlowConstants.LOAD_APPLICATION_BLURBS.getFlowId());
            workflowProvider.execute(getLocalBlurbFlow.get().init(), domainListener);
        } catch (WorkflowNotInitialisedException e) {
            // A failure here is only printed, and domainListener gets no onEventFailed for this
            // tag.
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }
}
