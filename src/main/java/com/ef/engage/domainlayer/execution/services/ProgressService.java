/*
 * Runs progress operations through named workflow flows and updates the in-memory courseware model
 * when a graduation happens. Each flow-based method tags a lazily obtained Flow, puts its inputs
 * into the flow's data map, initialises it and passes it to workflowProvider with domainListener,
 * sometimes first registering an event for the flow's tag. onGraduation persists the bundle's
 * progress records, marks the level, unit, lesson and module as passed according to the graduation
 * status, and then posts a GraduationEvent carrying the bundle. Every injected field is null until
 * the constructor's graph injection has run.
 */
package com.ef.engage.domainlayer.execution.services;

import android.util.Log;

import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.GraduationEvent;
import com.ef.engage.domainlayer.execution.events.SyncProgressEvent;
import com.ef.engage.domainlayer.execution.events.WritingStatusEvent;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.graduation.GraduationBundle;
import com.ef.engage.domainlayer.graduation.ProgressRecord;
import com.ef.engage.domainlayer.graduation.ProgressUpdateStatus;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.Lesson;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Unit;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;
import com.google.common.base.Preconditions;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class ProgressService extends BaseProvider implements AbstractProgressService {

    @Inject
    protected Courseware courseware;
    @Inject
    @Named("syncProgressFlow")
    protected Lazy<Flow> syncProgressFlow;
    @Inject
    @Named("persistWritingRecordFlow")
    protected Lazy<Flow> persistWritingRecordFlow;
    @Inject
    @Named("persistProgressFlow")
    protected Lazy<Flow> persistProgressFlow;
    @Inject
    @Named("writingStatusFlow")
    protected Lazy<Flow> writingStatusFlow;
    @Inject
    protected AbstractCoursewareUtilities coursewareUtilities;
    @Inject
    protected AbstractProgressUtilities progressUtilities;

    /**
     * Injection happens here rather than through the caller, so a plain new ProgressService()
     * arrives with its flows, utilities and courseware already set.
     */
    public ProgressService(){
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public List<WritingRecord> getWritingRecords(List<Integer> activityIds) {
        return progressUtilities.getWritingRecords(activityIds);
    }

    @Override
    public void loadWritingStatus(List<Integer> activityIds) {
        // Dagger's Lazy returns the same Flow on every get(), so the tag and data set here belong
        // to the instance that init() later runs. Repeated calls reuse that flow and overwrite its
        // "activityIds" entry.
        writingStatusFlow.get().setTag(FlowConstants.WRITING_STATUS.getFlowId());
        writingStatusFlow.get().getData().put("activityIds", activityIds);
        try {
            // Both workflow exceptions are only printed; the caller gets no result or error, and
            // the WritingStatusEvent registered for this tag is the only outcome a listener can
            // see.
            workflowProvider.execute(writingStatusFlow.get().init(), domainListener.setEventForTag(FlowConstants.WRITING_STATUS.getFlowId(), new WritingStatusEvent()));
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGraduation(GraduationBundle graduationBundle) {
        // Progress is persisted first, then the in-memory model is updated, so the model changes
        // are made before the graduation event is posted below.
        persistProgress(graduationBundle.getProgressItems());
        updateProgressWithGraduation(graduationBundle);

        sendGraduateEvent(graduationBundle);
    }

    private void sendGraduateEvent(GraduationBundle graduationBundle){
        BaseEvent graduationEvent = new GraduationEvent(-100);
        // The whole bundle travels as the event's tag, so receivers can read the graduation
        // details from the event itself.
        graduationEvent.setTag(graduationBundle);
        domainListener.postBusEvent(graduationEvent);
    }

    @Override
    public void persistProgress(List<ProgressRecord> progressRecords) {
        persistProgressFlow.get().setTag(FlowConstants.PERSIST_PROGRESS.getFlowId());
        // The records are stored under "progressItems", the data key this flow reads; unlike the
        // writing-status and sync flows, no event is registered for this tag.
        persistProgressFlow.get().getData().put("progressItems", progressRecords);
        try {
            workflowProvider.execute(persistProgressFlow.get().init(), domainListener);
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void persistWritingRecord(int activityId, List<String> answersList) {

        persistWritingRecordFlow.get().setTag(FlowConstants.PERSIST_WRITING_RECORD.getFlowId());
        // The activity id and the answers go into the flow's data map under "activityId" and
        // "answers" before init().
        persistWritingRecordFlow.get().getData().put("activityId", activityId);
        persistWritingRecordFlow.get().getData().put("answers", answersList);

        try {
            workflowProvider.execute(persistWritingRecordFlow.get().init(), domainListener);
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void syncProgress() {
        // This flow takes no input data; only the tag and the SyncProgressEvent registered for it
        // are set before it runs.
        syncProgressFlow.get().setTag(FlowConstants.SYNC_PROGRESS.getFlowId());
        try {
            workflowProvider.execute(syncProgressFlow.get().init(), domainListener.setEventForTag(FlowConstants.SYNC_PROGRESS.getFlowId(), new SyncProgressEvent()));
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateProgressWithGraduation(GraduationBundle graduationBundle){
        // Only the active level is checked; a missing level throws IllegalArgumentException, while
        // a missing unit or lesson raises a NullPointerException on the next lookup. A missing
        // module is tolerated and simply skipped below.
        int unitId = graduationBundle.getActiveUnitId();
        int lessonId = graduationBundle.getActiveLessonId();
        int moduleId = graduationBundle.getActiveModuleId();
        int moduleScore = graduationBundle.getActiveModuleScore();
        ProgressUpdateStatus graduationStatus = graduationBundle.getGraduationStatus();

        Level level = courseware.getActiveLevel();
        Preconditions.checkArgument(level != null);
        Unit unit = level.getUnitById(unitId);
        Lesson lesson = unit.getLessonById(lessonId);
        com.ef.engage.domainlayer.model.Module module = lesson.getModuleById(moduleId);

        // Cases fall through: passing a higher level also passes everything below it
        switch (graduationStatus){
            case UPDATE_LEVEL:
                Log.v("AbstractProgress Update","Passed the level id: "+ String.valueOf(level.getLevelId()) +" .");
                level.setPassed(true);
            // Example: for UPDATE_UNIT the level is left alone, the unit is marked passed,
            // "unit_pass" is saved as "true", the lesson state becomes 5, and the module is marked
            // passed and given moduleScore.
            case UPDATE_UNIT:
                Log.v("AbstractProgress Update","Passed the unit id: "+ String.valueOf(unitId) +" .");
                unit.setPassed(true);
                sharedPreferencesProvider.saveStringSP(null, "unit_pass", String.valueOf(true));
            case UPDATE_LESSON:
                Log.v("AbstractProgress Update","Passed the lesson id: "+ String.valueOf(lessonId) +" .");
                lesson.setState(5);
            case UPDATE_MODULE:
                if(module != null){
                    // The passed flag is set only once, but the score is overwritten with
                    // moduleScore on every graduation that reaches this case.
                    if(!module.isPassed()){
                        module.setPassed(true);
                    }
                    Log.v("AbstractProgress Update","Passed the module id: "+ String.valueOf(moduleId) +" .");
                    module.setScore(moduleScore);
                }
                break;
            default:
                // Any status not handled above throws IllegalArgumentException after the model has
                // been left unchanged.
                Preconditions.checkArgument(false);
        }

    }

}
