/*
 * Fronts the download layer. Most methods pass straight through to AbstractDownloadUtilities for
 * monitors, listeners, cache and error-code mapping, while the two download methods build a Flow
 * from the downloadFlow provider and run it through workflowProvider. Each started download
 * registers a DownloadEvent with domainListener under the flow's tag, which is the module id or
 * the unit id, so results are routed by that id. A unit download is skipped when workflowProvider
 * already has a flow with that id, and module downloads have no such check.
 */
package com.ef.engage.domainlayer.execution.services;

import android.util.Log;

import com.ef.efekta.services.download.cache.BaseCache;
import com.ef.efekta.services.download.listener.TaggedDownloadListener;
import com.ef.engage.domainlayer.execution.events.DownloadEvent;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.FlowResult;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;

import java.util.LinkedHashSet;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import timber.log.Timber;

/**
 * This class is responsible for managing download content functionality
 * @see AbstractDownloadService
 */
public class DownloadService extends BaseProvider implements AbstractDownloadService {

    @Inject
    protected AbstractDownloadUtilities downloadUtilities;

    @Inject
    @Named("downloadFlow")
    protected Provider<Flow> downloadFlow;

    public DownloadService() {
        // Fills the injected fields, including those from BaseProvider, as soon as the object is
        // created.
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void addMonitorForDownloadContent(String tag, LinkedHashSet<String> downloadUrls) {
        downloadUtilities.addMonitorForDownloadContent(tag,downloadUrls);
    }

    @Override
    public void cancelAllTasks() {
        downloadUtilities.cancelAllTasks();
    }

    @Override
    public void clearMonitorForDownloadContent() {
        downloadUtilities.clearMonitorForDownloadContent();
        // The log line follows the utilities call, so it is written only if clearing returned
        // without throwing.
        Log.d("Download","Download monitor has been cleared");
    }

    @Override
    public void deregisterDownloadListener(TaggedDownloadListener downloadListener) {
        downloadUtilities.deregisterDownloadListener(downloadListener);
    }

    @Override
    public int downloadError2DomainError(int errorType) {
        return downloadUtilities.downloadError2DomainError(errorType);
    }

    @Override
    public void downloadModuleContent(int unitId, int lessonId, int moduleId, FlowResult downloadListener) {
        // Each call asks the Provider for its Flow instead of reusing a stored one, as the Lazy
        // flows in the other services do.
        Flow flowObject = downloadFlow.get();
        // The caller's FlowResult is attached to the flow itself, in addition to the DownloadEvent
        // registered with domainListener below.
        flowObject.setFlowResult(downloadListener);
        flowObject.getData().put("unitId", unitId);
        flowObject.getData().put("lessonId", lessonId);
        flowObject.getData().put("moduleId", moduleId);
        try {
            // The module id becomes the tag, so the DownloadEvent is registered and later looked
            // up under that id. For example, moduleId 42 gives tag 42.
            flowObject.setTag(moduleId);
            workflowProvider.execute(flowObject.init(), domainListener.setEventForTag(flowObject.getTag(), new DownloadEvent()));
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadUnitContent(int unitId) {
        // If workflowProvider already holds a flow for this unit id, the method returns at once
        // and no event is registered. A repeated request for unit 7 while unit 7 is running
        // therefore does nothing.
        if(workflowProvider.hasFlow(unitId)){
            return;
        }

        Flow flowObject = downloadFlow.get();
        flowObject.setTag(unitId);
        flowObject.getData().put("unitId", unitId);
        try {
            // Both failure types are logged through Timber with the same message, and nothing is
            // sent to domainListener.
            workflowProvider.execute(flowObject.init(), domainListener.setEventForTag(flowObject.getTag(), new DownloadEvent()));
        } catch (WorkflowNotInitialisedException | WorkflowLifecycleException e) {
            Timber.e(e, "doDownloadingUnitContent failure");
        }
    }

    @Override
    public BaseCache getDownloadCache() {
        return downloadUtilities.getDownloadCache();
    }

    @Override
    public boolean hasOngoingTask(String tag) {
        return downloadUtilities.hasOngoingTask(tag);
    }

    @Override
    public boolean haveAllFilesDownloaded(LinkedHashSet<String> downloadUrls) {
        return downloadUtilities.haveAllFilesDownloaded(downloadUrls);
    }

    @Override
    public void registerDownloadListener(TaggedDownloadListener downloadListener) {
        downloadUtilities.registerDownloadListener(downloadListener);
    }

    @Override
    public void removeMonitorForDownloadContent(String tag) {
        downloadUtilities.removeMonitorForDownloadContent(tag);
    }
}
