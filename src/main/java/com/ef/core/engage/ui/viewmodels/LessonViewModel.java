/*
 * Builds the display state for one lesson from a domain Lesson: translated titles, an index label
 * such as "Lesson 3", a completion status and one ModuleViewModel per module. The status comes
 * from the lesson's numeric state plus, for finished lessons, the module scores in the active
 * level from domainProvider. getIndicationModel and getOverlayStatueModel turn that status into
 * text, icon and layout flags for small and large views. updateProgress and updateBlurbTranslation
 * refresh the same instance from a newer Lesson, and setPredownloadCondition passes per-module
 * download states down to the modules.
 */
package com.ef.core.engage.ui.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.fragment.BaseSettingMenuFragment;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.model.Classroom;
import com.ef.engage.domainlayer.model.Lesson;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Module;
import com.ef.engage.domainlayer.model.Unit;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LessonViewModel extends BaseViewModel {

	/**
	 * Large-overlay variant of StatusIndicationModel that adds a second line of text and a flag
	 * for drawing the overlay without a solid background.
	 */
	public class OverlayStatueModel extends StatusIndicationModel {
		String detailMsg;
		boolean hasTransparentBkg;

		/**
		 * @param resultText
		 *            displayed text
		 * @param drawable
		 *            displayed icon
		 * @param detailMsg
		 *            detailed message
		 * @param hasTransparentBkg
		 *            whether background is transparent
		 * @param hasStatue
		 *            whether has statue
		 */
		public OverlayStatueModel(String resultText, Drawable drawable, String detailMsg, boolean hasTransparentBkg, boolean hasStatue) {
			super(resultText, drawable, hasStatue);
			this.detailMsg = detailMsg;
			this.hasTransparentBkg = hasTransparentBkg;
		}

		/**
		 * @return the detailMsg
		 */
		public String getDetailMsg() {
			return detailMsg;
		}

		/**
		 * 
		 * @return whether has transparent background or not
		 */
		public boolean hasTransparentBkg() {
			return hasTransparentBkg;
		}

	}

	/**
	 * domain data
	 */
	private int id;
	private String version;
	private String lessonIndexName;
	private String lessonName;
	private String lessonDescription;
	private String imageUrl;
	private String imageAlignment;

	/**
	 * UI property
	 */
	private List<ModuleViewModel> moduleViewModels = new ArrayList<>();
	/**
	 * Defaults to NOT_PASSED, so an instance built from a Classroom, which never computes a
	 * status, shows no status icon.
	 */
	private LessonStatus lessonStatus = LessonStatus.NOT_PASSED;
	private boolean unlocked;
	private boolean outOfDate;
	/**
	 * This value is set for PrivateLessonViewModel that extends from LessonViewModel.
	 * If this value is true, then this class is a PrivateLessonViewModel. 
	 * If this value is false, then this class is a regular LessonViewModel. */
	protected boolean isPrivateClass;

	/**
	 * Needs the lesson to be findable in the active level, because both the index label and a
	 * mastered check search the level's units and throw IllegalArgumentException when the id is
	 * absent.
	 */
	public LessonViewModel(Lesson lesson) {
		Preconditions.checkArgument(lesson != null);

		id = lesson.getLessonId();
		version = lesson.getVersion();
		// The number is the lesson's position inside its own unit plus one, not across the level:
		// a lesson at index 2 of its unit's id list gets the lesson blurb followed by " 3".
		lessonIndexName = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_LESSON) + " " + (locateLessonById(lesson.getLessonId()) + 1);
		lessonName = getBlurbTranslation(lesson.getTitle());
		lessonDescription = getBlurbTranslation(lesson.getDetails());
		imageUrl = lesson.getImagePath();
		lessonStatus = getLessonStatus(id, lesson.getState());
		imageAlignment = lesson.getImageAlignment();

		// A null or empty module list leaves moduleViewModels as the empty list set at the field.
		if (lesson.getModules() != null && !lesson.getModules().isEmpty()) {
			ModuleViewModel moduleViewModel;
			for (Module module : lesson.getModules()) {
				moduleViewModel = new ModuleViewModel(module, false);
				moduleViewModels.add(moduleViewModel);
			}
		}
	}

	/**
	 * Only marks the instance as a private class; id, names, image and modules keep their
	 * defaults, so callers depend on the subclass to fill what it shows.
	 */
	public LessonViewModel(Classroom classroom) {
		this.isPrivateClass = true;
	}

	/**
	 * Maps the lesson state code to a status: 1 and 3 give STARTED_ON_WEB, 4 gives PASSED_ON_WEB,
	 * 5 and 6 give PASSED or MASTERED depending on module scores, and 2 or any other value gives
	 * NOT_PASSED.
	 */
	private LessonStatus getLessonStatus(int lessonId, int state) {
		switch (state) {
			case 1:
			case 3:
				return LessonStatus.STARTED_ON_WEB;
			case 4:
				return LessonStatus.PASSED_ON_WEB;
			case 5:
			case 6:
				if (isMastered(lessonId)) {
					return LessonStatus.MASTERED;
				} else {
					return LessonStatus.PASSED;
				}	
			case 2:
			default:
				return LessonStatus.NOT_PASSED;
		}
	}

	/**
	 * Reads the lesson from the active level rather than the Lesson passed to the constructor, and
	 * calls it mastered only when every module scores at least 90; one module at 89 makes it
	 * PASSED, and a lesson with no modules counts as mastered.
	 */
	private boolean isMastered(int lessonId) {
		Level level = domainProvider.getActiveLevel();
		for (Unit unit : level.getUnits()) {
			if (unit.getLessonIds().contains(lessonId)) {
				List<Module> modules = unit.getLessonById(lessonId).getModules();
				for (Module module : modules) {
					if (module.getScore() < 90) {
						return false;
					}
				}
				return true;
			}
		}
		throw new IllegalArgumentException(String.format("Lesson id %d not found in Module", lessonId));
	}

	/**
	 * Returns the index within the first unit whose id list contains the lesson, so the result
	 * restarts from zero in each unit.
	 */
	private int locateLessonById(int lessonId) {
		Level level = domainProvider.getActiveLevel();
		for (Unit unit : level.getUnits()) {
			if (unit.getLessonIds().contains(lessonId)) {
				return unit.getLessonIds().indexOf(lessonId);
			}
		}
		throw new IllegalArgumentException(String.format("Lesson id %d not found in Module", lessonId));
	}

	/**
	 * 
	 * @return id of lesson
	 */
	public int getId() {
		return id;
	}

	public String getImageAlignment() {
		return imageAlignment;
	}

	/**
	 * 
	 * @return drawable image url of lesson
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Builds the small status badge; each shown status pairs a translated blurb with its small
	 * icon, and NOT_PASSED yields empty text, a null drawable and hasStatue false.
	 */
	public StatusIndicationModel getIndicationModel() {
		String resultText = "";
		Drawable drawable = null;
		boolean hasStatue = true;
		Context context = EFDroidApp.get().getBaseContext();

		// The switch reads lessonStatus, so a status set through setLessonStatus or updateProgress
		// is reflected on the next call.
		switch (lessonStatus) {
			case PASSED:
				resultText = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_LESSON_PASSED);
				drawable = context.getResources().getDrawable(R.drawable.ic_checker_good_cov);
				break;
			case MASTERED:
				resultText = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_PERFECT);
				drawable = context.getResources().getDrawable(R.drawable.ic_star_thumbnail);
				break;
			case PASSED_ON_WEB:
				resultText = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_PASSED_ON_WEB);
				drawable = context.getResources().getDrawable(R.drawable.ic_passed_on_web_cov);
				break;
			case STARTED_ON_WEB:
				resultText = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_STARTED_ON_WEB);
				drawable = context.getResources().getDrawable(R.drawable.ic_started_on_web_cov);
				break;
			case NOT_PASSED:
				hasStatue = false;
				break;
			default:
				break;
		}

		return new StatusIndicationModel(resultText, drawable, hasStatue);
	}

	/**
	 * 
	 * @return lesson description
	 */
	public String getLessonDescription() {
		return lessonDescription;
	}

	/**
	 * 
	 * @return formatted lesson index name like "lesson 1"
	 */
	public String getLessonIndexName() {
		return lessonIndexName;
	}

	/**
	 * 
	 * @return lessonName
	 */
	public String getLessonName() {
		return lessonName;
	}

	/**
	 * 
	 * @param moduleId
	 * @return moduleViewModel matching id. If not exists, return null
	 */
	public ModuleViewModel getModuleViewModel(int moduleId) {
		for (ModuleViewModel moduleViewModel : moduleViewModels) {
			if (moduleViewModel.getId() == moduleId) {
				return moduleViewModel;
			}
		}

		return null;
	}

	/**
	 * 
	 * @return list of Module viewModels
	 */
	public List<ModuleViewModel> getModuleViewModels() {
		return moduleViewModels;
	}

	/**
	 * Builds the large overlay for the lesson; shown statuses use the large icon variants and add
	 * a detail message, except STARTED_ON_WEB, which has no detail message and a transparent
	 * background.
	 */
	public OverlayStatueModel getOverlayStatueModel() {
		String resultText = "";
		Drawable drawable = null;
		String detailMsg = "";
		boolean hasTransparentBkg = false;
		boolean hasStatue = true;
		Context context = EFDroidApp.get().getBaseContext();

		switch (lessonStatus) {
			case PASSED:
				resultText = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_LESSON_PASSED);
				drawable = context.getResources().getDrawable(R.drawable.ic_checker_good_cov_big);
				detailMsg = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_LESSON_OVERVIEW_GOOD_JOB);
				break;
			case MASTERED:
				resultText = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_PERFECT);
				drawable = context.getResources().getDrawable(R.drawable.ic_star_perfect_cov_big);
				detailMsg = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_LESSON_OVERVIEW_MASTER);
				break;
			case PASSED_ON_WEB:
				resultText = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_PASSED_ON_WEB);
				drawable = context.getResources().getDrawable(R.drawable.ic_passed_on_web_cov_big);
				detailMsg = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_PASSED_ON_WEB_DESCRIPTION);
				break;
			case STARTED_ON_WEB:
				hasTransparentBkg = true;
				resultText = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_STARTED_ON_WEB);
				drawable = context.getResources().getDrawable(R.drawable.ic_started_on_web_cov_big);
				break;
			// With no status to show, the overlay falls back to the lesson's own name and
			// description on a transparent background.
			case NOT_PASSED:
				hasStatue = false;
				hasTransparentBkg = true;
				resultText = getLessonName();
				detailMsg = getLessonDescription();
				break;
			default:
				break;
		}

		return new OverlayStatueModel(resultText, drawable, detailMsg, hasTransparentBkg, hasStatue);
	}

	/**
	 * If true, this lesson needs to download unit content
	 * 
	 * @return whether unit is out of date
	 */
	public boolean isOutOfDate() {
		// In debug builds the settings menu can switch off the out-of-date check, making every
		// lesson report as current.
		if (EFDroidApp.isDebug() && BaseSettingMenuFragment.debugUnitCheckDisable) {
			return false;
		}
		return outOfDate;
	}
	
	public boolean isPrivateClass() {
		return this.isPrivateClass;
	}

	/**
	 * If true, this lesson is actually available for playback
	 * 
	 * @return whether unit is unlocked
	 */
	public boolean isUnlocked() {
		// In debug builds the settings menu can force every lesson to report as unlocked.
		if (EFDroidApp.isDebug() && BaseSettingMenuFragment.debugUnlock) {
			return true;
		}
		return unlocked;
	}

	/**
	 * Asks the courseware service whether the version string read from the Lesson can be played.
	 */
	public boolean isVersionSupported() {
		return domainProvider.getCoursewareService().isVersionSupported(version);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageAlignment(String imageAlignment) {
		this.imageAlignment = imageAlignment;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLessonStatus(LessonStatus lessonStatus) {
		this.lessonStatus = lessonStatus;
	}

	public void setModuleViewModels(List<ModuleViewModel> moduleViewModels) {
		this.moduleViewModels = moduleViewModels;
	}

	public void setOutOfDate(boolean outOfDate) {
		this.outOfDate = outOfDate;
	}

	/**
	 * set downLoadContent condition of modules in this lesson
	 * 
	 * @param moduleId2PredownloadConditions
	 */
	public void setPredownloadCondition(final Map<Integer, DownloadStates> moduleId2PredownloadConditions) {
		// Modules whose id has no entry in the map keep their current download state rather than
		// failing.
		if (!moduleViewModels.isEmpty()) {
			for (ModuleViewModel moduleViewModel : moduleViewModels) {
				DownloadStates downloadState = moduleId2PredownloadConditions.get(moduleViewModel.getId());
				if (downloadState != null) {
					moduleViewModel.setContentDownloaded(downloadState);
				}
			}
		}
	}

	public void setUnlocked(boolean unlock) {
		this.unlocked = unlock;
	}

	/**
	 * update blurb translation
	 * 
	 * @param lesson
	 */
	public void updateBlurbTranslation(Lesson lesson) {
		// Recomputes the index label and names from the given Lesson, then asks each existing
		// module view model to retranslate from the module with the same id; modules are not added
		// or removed here.
		Preconditions.checkArgument(lesson != null);
		
		
		this.lessonIndexName = getStaticBlurbTranslation(ApplicationBlurbs.BLURB_LESSON) + " " + (locateLessonById(lesson.getLessonId()) + 1);
		this.lessonName = getBlurbTranslation(lesson.getTitle());
		this.lessonDescription = getBlurbTranslation(lesson.getDetails());

		if (!moduleViewModels.isEmpty()) {
			ModuleViewModel moduleViewModel;
			for (ModuleViewModel moduleViewModel2 : moduleViewModels) {
				moduleViewModel = moduleViewModel2;
				moduleViewModel.updateBlurbTranslation(lesson.getModuleById(moduleViewModel.getId()));
			}
		}
	}

	/**
	 * Recomputes the status from the new lesson state using the stored id, so the mastered check
	 * again reads scores from the active level, then updates each module from the matching module
	 * of the given Lesson.
	 */
	public void updateProgress(Lesson lesson) {
		Preconditions.checkArgument(lesson != null);
		this.lessonStatus = getLessonStatus(id, lesson.getState());

		if (!moduleViewModels.isEmpty()) {
			ModuleViewModel moduleViewModel;
			for (ModuleViewModel moduleViewModel2 : moduleViewModels) {
				moduleViewModel = moduleViewModel2;
				moduleViewModel.updateProgress(lesson.getModuleById(moduleViewModel.getId()));
			}
		}
	}

	public LessonStatus getLessonStatus() {
		return lessonStatus;
	}

	/**
	 * Plain holder for badge text, icon and whether a status is shown at all; views check
	 * hasStatue before drawing.
	 */
	public static class StatusIndicationModel {
		String resultText = "";
		Drawable drawable = null;
		boolean hasStatue = true;

		/**
		 * @param resultText
		 *            result text describing lesson status
		 * @param drawable
		 *            drawable describing lesson status
		 * @param hasStatue
		 *            whether has statue
		 */
		public StatusIndicationModel(String resultText, Drawable drawable, boolean hasStatue) {
			this.resultText = resultText;
			this.drawable = drawable;
			this.hasStatue = hasStatue;
		}

		/**
		 * @return the drawable
		 */
		public Drawable getDrawable() {
			return drawable;
		}

		/**
		 * @return the resultText
		 */
		public String getResultText() {
			return resultText;
		}

		/**
		 * @return whether statue exists
		 */
		public boolean hasStatue() {
			return hasStatue;
		}
	}

	public static enum LessonStatus {
		STARTED_ON_WEB, NOT_PASSED, PASSED, PASSED_ON_WEB, MASTERED
	}
}
