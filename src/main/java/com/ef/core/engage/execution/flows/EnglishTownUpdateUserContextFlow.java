/*
 * Adds a classroom sync task after the superclass init has set up its own tasks, and hands that
 * task the flow's shared data map.
 */
package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.execution.flows.UpdateUserContextFlow;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class EnglishTownUpdateUserContextFlow extends UpdateUserContextFlow
{
    @Inject
    @Named (value = "syncClassrooms") Task syncClassroomsTask;

    @Override
    public Flow init()
    {
        super.init();

        // The entry is put first so that the map given to the sync task already holds "type".
        getData().put("type", new String[] {"pl"});

        syncClassroomsTask.initWithData(getData());
        syncClassroomsTask.setTag(TaskConstants.SYNC_CLASSROOMS_TASK.getTaskId());
        addTask(syncClassroomsTask);

        return this;
    }

}
