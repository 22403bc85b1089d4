/*
 * Presents one course unit and its lessons for display. The constructor copies the unit's id,
 * course version, image and passed flag, and translates its title. It also builds a label from the
 * unit blurb and the unit's one-based position in the active level, derives a lock state, and
 * creates one LessonViewModel per lesson whose unlocked and out-of-date flags follow the unit.
 * updateBlurbTranslation and updateProgress later refresh text and progress from a newer Unit
 * without rebuilding the lesson view models, matching lessons by id. Callers set the download
 * state and progress.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.fragment.BaseSettingMenuFragment;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.model.Lesson;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Unit;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class UnitViewModel extends BaseViewModel {

  private int id;
  private String version;
  private String unitIndexName;
  private String unitName;
  private String imagePath;
  private int downloadProgress;
  private boolean passed;
  /**
   * Stays UNKNOWN_STATE until setContentDownloaded is called.
   */
  private DownloadStates contentDownloaded = DownloadStates.UNKNOWN_STATE;

  /**
   * The possible values of unlockState, as derived by getUnlockState(Unit).
   */
  public static final int LOCKED = 0;
  public static final int OUT_OF_DATE = 1;
  public static final int UNLOCKED = 2;

  private int unlockState;

  private List<LessonViewModel> lessonViewModels = new ArrayList<>();

  public UnitViewModel(Unit unit) {
    Preconditions.checkArgument(unit != null);
    this.id = unit.getUnitId();
    this.version = unit.getCourseVersion();
    this.unitName = getBlurbTranslation(unit.getTitle());
    // The position comes from the active level's unit id list, so for the third id in that list
    // the label is the unit blurb, a space and 3. This throws if the unit is not in the active
    // level.
    this.unitIndexName =
        getStaticBlurbTranslation(ApplicationBlurbs.BLURB_UNIT) + " " + (locateUnitById(unit.getUnitId()) + 1);
    this.imagePath = unit.getImagePath();
    this.passed = unit.getPassed();

    this.unlockState = getUnlockState(unit);

    List<Lesson> lessons = unit.getLessons();
    if (!lessons.isEmpty()) {
      for (Lesson lesson : lessons) {
        LessonViewModel lessonViewModel = new LessonViewModel(lesson);
        lessonViewModels.add(lessonViewModel);
        // A lesson is marked out of date only when the unit is unlocked but not up to date, which
        // matches the OUT_OF_DATE case of getUnlockState.
        lessonViewModel.setUnlocked(unit.isUnlocked());
        lessonViewModel.setOutOfDate(unit.isUnlocked() && !unit.isUpToDate());
      }
    }
  }

  /**
   * Locking takes precedence, so a locked unit reports LOCKED even when it is also out of date;
   * only an unlocked, up-to-date unit is UNLOCKED.
   */
  private int getUnlockState(Unit unit) {
    if (!unit.isUnlocked()) {
      return LOCKED;
    }

    if (!unit.isUpToDate()) {
      return OUT_OF_DATE;
    }

    return UNLOCKED;
  }

  /**
   * Returns the zero-based index of the id among the active level's unit ids, or throws
   * IllegalArgumentException if the id is absent.
   */
  private int locateUnitById(int unitId) {
    Level level = domainProvider.getActiveLevel();
    if (level.getUnitIds().contains(unitId)) {
      return level.getUnitIds().indexOf(unitId);
    } else {
      throw new IllegalArgumentException(String.format("Unit id %d not found in Module", unitId));
    }
  }

  public LessonViewModel getChild(int position) {
    return lessonViewModels.get(position);
  }

  public int getChildSize() {
    return lessonViewModels.size();
  }

  public DownloadStates getContentDownloaded() {
    return contentDownloaded;
  }

  public int getDownloadProgress() {
    return downloadProgress;
  }

  public int getId() {
    return id;
  }

  public String getImagePath() {
    return imagePath;
  }

  /**
   * A linear search by lesson id that returns null when no child has that id.
   */
  public LessonViewModel getLessonViewModel(int lessonId) {
    for (LessonViewModel viewModel : lessonViewModels) {
      if (viewModel.getId() == lessonId) {
        return viewModel;
      }
    }
    return null;
  }

  /**
   * Returns the internal list itself, so changes made by the caller change this view model's
   * children.
   */
  public List<LessonViewModel> getLessonViewModels() {
    return lessonViewModels;
  }

  public boolean getPassed() {
    return passed;
  }

  public String getUnitIndexName() {
    return unitIndexName;
  }

  public String getUnitName() {
    return unitName;
  }

  public boolean isVersionSupported() {
    return domainProvider.getCoursewareService().isVersionSupported(version);
  }

  public void setContentDownloaded(DownloadStates contentDownloaded) {
    this.contentDownloaded = contentDownloaded;

    // Reaching DOWNLOADED forces progress to 100; other states leave the last progress value as it
    // was.
    if (contentDownloaded == DownloadStates.DOWNLOADED) {
      this.downloadProgress = 100;
    }
  }

  public void setDownloadProgress(int downloadProgress) {
    this.downloadProgress = downloadProgress;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  /**
   * Removes the first equal entry before adding, so an equal model moves to the end of the list
   * instead of appearing twice.
   */
  public void setLessonViewModel(LessonViewModel lessonViewModel) {
    if (this.lessonViewModels.contains(lessonViewModel)) {
      this.lessonViewModels.remove(lessonViewModel);
    }
    this.lessonViewModels.add(lessonViewModel);
  }

  public void setLessonViewModels(List<LessonViewModel> lessonViewModels) {
    this.lessonViewModels = lessonViewModels;
  }

  public void setPassed(boolean passed) {
    this.passed = passed;
  }

  /**
   * Refreshes the translated title and index label from newUnit, then refreshes each lesson view
   * model whose id still exists in newUnit. Lessons missing from newUnit keep their old text.
   */
  public void updateBlurbTranslation(Unit newUnit) {
    Preconditions.checkArgument(newUnit != null);
    this.unitName = getBlurbTranslation(newUnit.getTitle());
    this.unitIndexName =
        getStaticBlurbTranslation(ApplicationBlurbs.BLURB_UNIT) + " " + (locateUnitById(newUnit.getUnitId()) + 1);
    if (!lessonViewModels.isEmpty()) {
      for (LessonViewModel lessonViewModel : lessonViewModels) {
        Lesson lesson = newUnit.getLessonById(lessonViewModel.getId());
        if (lesson != null) {
          lessonViewModel.updateBlurbTranslation(lesson);
        }
      }
    }
  }

  public void updateProgress(Unit unit) {
    Preconditions.checkArgument(unit != null);
    this.passed = unit.getPassed();

    this.unlockState = getUnlockState(unit);

    if (!lessonViewModels.isEmpty()) {
      for (LessonViewModel lessonViewModel : lessonViewModels) {
        // Lessons flagged as private classes are skipped entirely, so they keep their existing
        // progress and lock flags.
        if (!lessonViewModel.isPrivateClass()) {
          lessonViewModel.updateProgress(unit.getLessonById(lessonViewModel.getId()));
          lessonViewModel.setUnlocked(unit.isUnlocked());
          lessonViewModel.setOutOfDate(unit.isUnlocked() && !unit.isUpToDate());
        }
      }
    }
  }

  /**
   * In a debug app with the settings menu's debugUnlock flag set, every unit reports UNLOCKED
   * whatever state is stored.
   */
  public int getUnlockState() {
    if (EFDroidApp.isDebug()) {
      if (BaseSettingMenuFragment.debugUnlock) {
        return UNLOCKED;
      }
    }
    return unlockState;
  }
}
