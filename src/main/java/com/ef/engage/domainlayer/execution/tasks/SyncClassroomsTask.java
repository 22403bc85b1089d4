/*
 * Syncs classrooms of the types listed under the "type" key of the init data through the
 * courseware utilities. It reports success, or the DataAccessException's error code, to the
 * listener.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;

import java.util.Map;

import javax.inject.Inject;

public class SyncClassroomsTask extends Task {

  @Inject
  protected AbstractCoursewareUtilities coursewareUtilities;

  public SyncClassroomsTask() {

    DomainProvider.getDomainGraph().inject(this);
  }

  @Override
  protected void execute(TaskExecutionListener listener) {

    // Without init data the task fails at once with 30011 and never reaches the utilities.
    if (!hasInitData()) {
      listener.onTaskExecutionFailed(getTaskResult().setError(
          30011));
      return;
    }

    try {
      // The init data is cast without a check; a map with no "type" key passes null to
      // syncClassrooms.
      Map<String, String[]> initDataMap = (Map<String, String[]>) getInitData();
      String[] types = initDataMap.get("type");
      coursewareUtilities.syncClassrooms(types);
      listener.onTaskExecutedSuccessfully(getTaskResult());
    } catch (DataAccessException e) {
      e.printStackTrace();
      listener.onTaskExecutionFailed(getTaskResult().setError(
          e.getErrorCode()));
    }
  }
}
