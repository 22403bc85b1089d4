/*
 * Refreshes the user's enrollment data and decides whether the courseware's active level and unit
 * must change. execute runs three steps in order. beforeSync picks the level id and sets the
 * update flag. syncEnrollment reloads enrollments, refreshes enrollable courses and level-name
 * blurbs, and validates the returned level items. afterSync then reports success or maps the error
 * code. The update flag and the task result are shared state that carries decisions between these
 * steps.
 */
package com.ef.engage.domainlayer.execution.tasks;

import androidx.annotation.NonNull;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.EnrollmentData;
import com.ef.core.datalayer.repository.data.EnrollmentLevelItem;
import com.ef.engage.domainlayer.execution.exceptions.EnrolledCourseDataException;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SyncEnrollmentTask extends Task {

  /**
   * syncEnrollment returns this on success; any other value is an error code handed to onError.
   */
  protected static final int CORRECT_VALUE = 0;

  /**
   * Error code used when no returned level item is flagged current.
   */
  public static final int COURSE_NOT_SUPPORTED = 113;

  @Inject
  protected AbstractUserUtilities userUtilities;

  @Inject
  protected Courseware courseware;

  @Inject
  protected User user;

  @Inject
  protected AbstractEnrollmentUtilities enrollmentUtilities;

  @Inject
  protected AbstractCoursewareUtilities coursewareUtilities;

  @Inject
  protected AbstractLocalizationUtilities localizationUtilities;

  /**
   * True when a level id came in as init data. It makes syncEnrollment switch the active level and
   * always set start-next-task to true.
   */
  protected boolean update;

  /**
   * The flattened level item list must hold one or two entries, otherwise the sync fails with
   * -111.
   */
  private static final int TWO_RETURN_LEVELS_SIZE = 2;
  private static final int ONE_RETURN_LEVEL_SIZE = 1;

  public SyncEnrollmentTask() {

    DomainProvider.getDomainGraph().inject(this);
  }

  @Override
  protected void execute(TaskExecutionListener listener) {

    // A null listener throws IllegalArgumentException before any sync work starts.
    Preconditions.checkArgument(listener != null);
    Integer beforeSyncRes = beforeSync();
    int res = syncEnrollment(beforeSyncRes);
    // return result
    afterSync(listener, res);
  }

  @NonNull
  protected Integer beforeSync() {

    // Init data, when present, is an Integer level id; null falls back to the courseware's active
    // level with update off.
    Integer levelId = (Integer) getInitData();
    if (null == levelId) {
      levelId = courseware.getActiveLevelId();
      update = false;
    } else {
      update = true;
    }
    return levelId;
  }

  protected int syncEnrollment(int levelId) {
    // Captured before syncing so it can be compared with the level reported as current afterwards.
    int beforeEnrolledLevel = user.getCurrentEnrolledLevel()
        .getLevelId();
    // Sync enrollment data
    try {
      // Both sync calls run, but only the list from the level-specific call is validated below.
      enrollmentUtilities.syncEnrollments();
      List<EnrollmentData> enrollmentDataList = enrollmentUtilities
          .syncEnrollments(levelId, update);

      // Enrollable courses and blurbs are built from the loaded enrollments rather than from the
      // sync result.
      List<EnrollmentData> loadEnrollmentDataList = enrollmentUtilities
          .loadEnrollments();
      setEnrollableCourses(loadEnrollmentDataList);

      List<EnrollmentLevelItem> enrollmentLevelItems =
          getEnrollmentLevelItems(enrollmentDataList);
      if (enrollmentLevelItems == null || enrollmentLevelItems.isEmpty()) {
        throw new DataAccessException(-111,
            "Enrollment Data error");
      }
      // For example, two enrollments holding three level items in total give a size of 3, which
      // fails with -111.
      int enrollmentLevelItemListSize = enrollmentLevelItems.size();
      if ((enrollmentLevelItemListSize < ONE_RETURN_LEVEL_SIZE)
          || (enrollmentLevelItemListSize > TWO_RETURN_LEVELS_SIZE)) {
        throw new DataAccessException(-111,
            "Enrollment Data error");
      }

      EnrollmentLevelItem enrolledLevelItem = getEnrolledLevelItem(enrollmentLevelItems);
      if (enrolledLevelItem == null) {
        throw new EnrolledCourseDataException(COURSE_NOT_SUPPORTED, "Course not supported");
      }

      boolean startChangeTask = isStartNextTask(beforeEnrolledLevel, enrolledLevelItem.getLevelId());
      EnrollmentLevelItem levelItem = getActiveLevelItem(enrollmentLevelItems, levelId);

      // The active level is switched when the enrolled level is unchanged or a level was
      // requested. It switches to the item matching levelId, and a missing match fails with -111.
      if (startChangeTask || update) {

        if (levelItem == null) {
          throw new DataAccessException(-111,
              "Enrollment Data error");
        }
        // update current level id in courseware
        courseware.setActiveLevelId(levelItem.getLevelId());
        courseware.setActiveUnitId(levelItem.getUnitId());

        // init level info for all unit
        enrollmentUtilities.initLevelUnitState(courseware.getActiveLevelId());
      }
      // needReloadData is true only when the enrolled level changed, e.g. before 5 and now 6.
      boolean needReloadData = !startChangeTask;
      getTaskResult().setData(needReloadData);
      getTaskResult().setStartNextTask(!update ? startChangeTask : true);
      return CORRECT_VALUE;
    } catch (DataAccessException e) {
      // Both exception types end the sync with their own error code, which afterSync passes to
      // onError.
      e.printStackTrace();
      return e.getErrorCode();
    } catch (EnrolledCourseDataException e) {
      e.printStackTrace();
      return e.getErrorCode();
    }
  }

  /**
   * Returns the first item whose level id equals levelId, or null if none does.
   */
  private EnrollmentLevelItem getActiveLevelItem(List<EnrollmentLevelItem> enrollmentLevelItems,
      int levelId) {

    for (EnrollmentLevelItem levelItem : enrollmentLevelItems) {
      if (levelItem.getLevelId() == levelId) {
        return levelItem;
      }
    }
    return null;
  }

  /**
   * Returns the first item flagged current; null here becomes COURSE_NOT_SUPPORTED.
   */
  private EnrollmentLevelItem getEnrolledLevelItem(List<EnrollmentLevelItem> enrollmentLevelItems) {
    for (EnrollmentLevelItem levelItem : enrollmentLevelItems) {
      if (levelItem.isCurrent()) {
        return levelItem;
      }
    }
    return null;
  }

  protected void afterSync(TaskExecutionListener listener, int res) {

    if (res == CORRECT_VALUE) {
      listener.onTaskExecutedSuccessfully(getTaskResult());
    } else {
      onError(listener, res);
    }
  }

  /**
   * Returns true when the two levels are equal: 5 and 5 gives true, 5 and 6 gives false.
   */
  protected boolean isStartNextTask(int beforeEnrolledLevel, int enrolledLevelId) {

    return !(enrolledLevelId != beforeEnrolledLevel);
  }

  protected void onError(TaskExecutionListener listener, int errorCode) {

    // Maps -111 to 10005 and 403 to 10002; any other code, such as 113, is passed on unchanged.
    if (errorCode == -111) {
      listener.onTaskExecutionFailed(getTaskResult().setError(
          10005));
    } else if (errorCode == 403) {
      listener.onTaskExecutionFailed(getTaskResult().setError(10002));
    } else {
      listener.onTaskExecutionFailed(getTaskResult().setError(errorCode));
    }
  }

  /**
   * Flattens every enrollment's level items into one list in their original order; empty input
   * gives an empty list.
   */
  private List<EnrollmentLevelItem> getEnrollmentLevelItems(
      List<EnrollmentData> enrollmentDataList) {

    List<EnrollmentLevelItem> enrollmentLevelItems = new ArrayList<>();
    for (EnrollmentData enrollmentData : enrollmentDataList) {
      List<EnrollmentLevelItem> levelItemList = enrollmentData.getEnrollmentLevelItemList();
      for (EnrollmentLevelItem levelItem : levelItemList) {
        enrollmentLevelItems.add(levelItem);
      }
    }
    return enrollmentLevelItems;
  }

  /**
   * Turns the enrollments into enrollable courses and stores them. It then loads level-name blurbs
   * for the user's current language into the localization utilities. A DataAccessException from
   * any step aborts the sync.
   */
  protected void setEnrollableCourses(List<EnrollmentData> enrollmentDataList)
      throws DataAccessException {

    List<EnrollableCourse> courses = enrollmentUtilities
        .getEnrollableCourses(enrollmentDataList);
    enrollmentUtilities.setEnrollableCourses(courses);
    Map<Integer, String> blurbs = enrollmentUtilities
        .getLevelNameBlurbData();
    localizationUtilities.initGenericBlurbs(
        user.getCurrentLanguage(), blurbs);
  }
}
