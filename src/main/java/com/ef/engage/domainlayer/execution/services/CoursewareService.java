/*
 * Exposes courseware operations by filling an injected workflow Flow with parameters, tagging it
 * with a FlowConstants id and handing it to workflowProvider, with domainListener receiving the
 * outcome. The three flows are Lazy, so each is built on first use and then reused by later calls,
 * which overwrite its data map and tag each time. Review mode and version checks are answered
 * directly from the injected Courseware, User and CoursewareUtilities. Module activity updates go
 * straight to dataProvider. When a flow fails to start, the catch blocks only print the stack
 * trace.
 */
package com.ef.engage.domainlayer.execution.services;

import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.SyncClassroomsEvent;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService;
import com.ef.engage.domainlayer.execution.utilities.CoursewareUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.EnrollableLevel;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * @see AbstractCoursewareService
 */
public class CoursewareService extends BaseProvider implements AbstractCoursewareService {

    @Inject
    protected CoursewareUtilities coursewareUtilities;

    @Inject
    protected Courseware courseware;

    @Inject
    protected User user;

    @Inject
    @Named("loadLevelFlow")
    protected Lazy<Flow> loadLevelFlow;

    @Inject
    @Named("levelChangeFlow")
    protected Lazy<Flow> changeLevelFlow;

    @Inject
    @Named("syncClassroomsFlow")
    protected Lazy<Flow> synClassroomsFlow;


    /**
     * Injects its own fields from the domain graph while it is being constructed, so a plain new
     * CoursewareService() has its dependencies before any method runs.
     */
    public CoursewareService() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void changeLevel(int levelId) {
        // Each changeLevelFlow.get() returns the same memoized Flow, so the levelId and tag set
        // here are the ones init() sees. A second call overwrites levelId on that same instance.
        changeLevelFlow.get().getData().put("levelId", levelId);
        changeLevelFlow.get().setTag(FlowConstants.CHANGE_LEVEL.getFlowId());

        try {
            workflowProvider.execute(changeLevelFlow.get().init(), domainListener);
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInReviewMode() {
        Level activeLevel = courseware.getActiveLevel();
        EnrollableLevel currentEnrolledLevel = user.getCurrentEnrolledLevel();

        // Review mode means the active level differs from the user's enrolled one. For example,
        // active level 5 with enrolled level 3 gives true, while equal ids or a null on either
        // side give false.
        if(activeLevel != null && currentEnrolledLevel != null && currentEnrolledLevel.getLevelId() != activeLevel.getLevelId()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isVersionSupported(String version) {
        return coursewareUtilities.checkVersionCompatibility(version);
    }

    @Override
    public void loadLevel(int levelId) {
        // The Flow is read once into a local, and the tag used is LOAD_COURSE. Listeners waiting
        // for this load must match on that id.
        Flow loadLevelFlowInstance = loadLevelFlow.get();
        loadLevelFlowInstance.getData().put("levelId", levelId);
        loadLevelFlowInstance.setTag(FlowConstants.LOAD_COURSE.getFlowId());

        try {
            workflowProvider.execute(loadLevelFlowInstance.init(), domainListener);
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void syncClassrooms(String[] levelTypes) {
        Flow syncClassroomFlow = synClassroomsFlow.get();

        // The whole array is stored under the key type. An empty array is passed through as is.
        syncClassroomFlow.getData().put("type", levelTypes);
        syncClassroomFlow.setTag(FlowConstants.SYNC_CLASSROOMS.getFlowId());

        try {
            // Unlike changeLevel and loadLevel, this first asks the listener to raise a
            // SyncClassroomsEvent for the SYNC_CLASSROOMS tag, and the value returned by
            // setEventForTag is what receives the flow's results.
            workflowProvider.execute(syncClassroomFlow.init(), domainListener.setEventForTag(FlowConstants.SYNC_CLASSROOMS.getFlowId(), new SyncClassroomsEvent()));
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean updateInternalActivityForModule(int moduleId, List<Integer> completedActivityIds) {
        // Returns dataProvider's boolean unchanged. No flow, tag or listener is involved in this
        // method.
        return (dataProvider.updateActivitiesInModule(moduleId, completedActivityIds));
    }

}
