/*
 * Holds the display state for one level: its translated title, first/last flags and one
 * UnitViewModel per unit of the domain Level. updateProgress and updateBlurbTranslation match
 * existing unit view models to the new Level by unit id and update them in place.
 * updatePrivateClasses edits the lesson lists the unit view models return, swapping in a
 * PrivateLessonViewModel built from the matching Classroom, or removing private entries when no
 * classrooms are given.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.engage.domainlayer.execution.constants.DownloadStates;
import com.ef.engage.domainlayer.model.Classroom;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Unit;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LevelViewModel extends BaseViewModel {

	/**
	 * domain data
	 */
	private int id;
	private String levelTitle;

	/**
	 * UI property
	 */
	private List<UnitViewModel> unitViewModels = new ArrayList<>();
	private boolean isFirstLevel;
	private boolean isLastLevel;

	/**
	 * The domain level's units must be non-empty for any unit view models to be built; their order
	 * follows the domain list.
	 */
	public LevelViewModel(Level level) {
		Preconditions.checkArgument(level != null);

		id = level.getLevelId();
		levelTitle = getBlurbTranslation(level.getTitle());

		List<Unit> units = level.getUnits();
		if (!units.isEmpty()) {
			UnitViewModel unitViewModel;
			for (Unit unit : units) {
				unitViewModel = new UnitViewModel(unit);
				unitViewModels.add(unitViewModel);
			}
		}
	}
	
	/**
	 * For each unit, removes the first lesson marked as a private class from the list returned by
	 * getLessonViewModels; when none is found, remove(null) leaves the list unchanged.
	 */
	private void removePrivateClasses() {
		for (UnitViewModel unitModel : unitViewModels) {
			List<LessonViewModel> lessons = unitModel.getLessonViewModels();
			LessonViewModel privateClass = null;
			for (LessonViewModel lesson : lessons) {
				if (lesson.isPrivateClass()) {
					privateClass = lesson;
					break;
				}
			}
			lessons.remove(privateClass);
		}
	}

	public void clearDownloadProgresses() {
		for (UnitViewModel unitViewModel : unitViewModels) {
			unitViewModel.setDownloadProgress(0);
		}
	}

	/**
	 * 
	 * @return id of Level
	 */
	public int getId() {
		return id;
	}

	/**
	 * 
	 * @return title of level
	 */
	public String getLevelTitle() {
		return levelTitle;
	}

	/**
	 * 
	 * @param unitId
	 * @return UnitViewModel matching id. If doesn't exists, return null
	 */
	public UnitViewModel getUnitViewModel(int unitId) {
		for (UnitViewModel unitViewModel : unitViewModels) {
			if (unitViewModel.getId() == unitId) {
				return unitViewModel;
			}
		}
		return null;
	}

	/**
	 * 
	 * @return list of UnitViewModel
	 */
	public List<UnitViewModel> getUnitViewModels() {
		return unitViewModels;
	}

	/**
	 * 
	 * @return whether this level is the first level
	 */
	public boolean isFirstLevel() {
		return isFirstLevel;
	}

	/**
	 * 
	 * @return whether this level is the last level
	 */
	public boolean isLastLevel() {
		return isLastLevel;
	}

	/**
	 * 
	 * @param isLastLevel
	 */
	public void setFirstLastLable(boolean isLastLevel, boolean isFirstLevel) {
		this.isLastLevel = isLastLevel;
		this.isFirstLevel = isFirstLevel;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * set downLoadContent condition of units and modules in this level
	 * 
	 * @param unitId2ConditionMap
	 */
	public void setPredownloadCondition(final Map<Integer, DownloadStates> unitId2ConditionMap) {
		// Unlike the lesson-level version, every unit id must be present in the map, otherwise
		// Preconditions throws IllegalArgumentException partway through, leaving earlier units
		// updated.
		if (!unitViewModels.isEmpty()) {
			for (UnitViewModel unitViewModel : unitViewModels) {
				DownloadStates downloadState = unitId2ConditionMap.get(unitViewModel.getId());
				Preconditions.checkArgument(downloadState != null);
				unitViewModel.setContentDownloaded(downloadState);
			}
		}
	}

	/**
	 * Removing before adding keeps a single entry for an equal view model and moves it to the end
	 * of the list.
	 */
	public void setUnitViewModel(UnitViewModel unitViewModel) {
		if (unitViewModels.contains(unitViewModel)) {
			this.unitViewModels.remove(unitViewModel);
		}
		this.unitViewModels.add(unitViewModel);
	}

	public void setUnitViewModels(List<UnitViewModel> unitViewModels) {
		this.unitViewModels = unitViewModels;
	}

	/**
	 * update blurb translation
	 * 
	 * @param level
	 */
	public void updateBlurbTranslation(Level level) {
		Preconditions.checkArgument(level != null);

		levelTitle = getBlurbTranslation(level.getTitle());

		if (!unitViewModels.isEmpty()) {
			Unit unit;
			for (UnitViewModel unitViewModel : unitViewModels) {
				unit = level.getUnitById(unitViewModel.getId());
				if (unit != null) unitViewModel.updateBlurbTranslation(unit);
			}
		}
	}

	/**
	 * Each unit is matched with the first classroom for the same unit id; any existing private
	 * entry in that unit is replaced by a new one appended at the end, and units without a
	 * classroom are left as they are.
	 */
	public void updatePrivateClasses(List<Classroom> classes) {
		
		if (unitViewModels == null) {
			return;
		}
		 
		if (classes != null && classes.size() != 0) {

			for (UnitViewModel unitModel : unitViewModels) {
				int unitId = unitModel.getId();
				for (Classroom classroom : classes) {
					if (unitId == classroom.getUnit().getUnitId()) {
						List<LessonViewModel> lessons = unitModel.getLessonViewModels();
						LessonViewModel privateClass = null;
						for (LessonViewModel lesson : lessons) {
							if (lesson.isPrivateClass()) {
								privateClass = lesson;
								break;
							}
						}
						if (privateClass != null) {
							lessons.remove(privateClass);
						}
						privateClass = new PrivateLessonViewModel(classroom);
						
						// The unit's unlock state decides the private lesson's flags: 0 gives
						// locked and current, 1 gives locked and out of date, 2 gives unlocked and
						// current; any other value leaves both false.
						if (unitModel.getUnlockState() == 0) {
							privateClass.setUnlocked(false);
							privateClass.setOutOfDate(false);
						} else if (unitModel.getUnlockState() == 1) {
							privateClass.setUnlocked(false);
							privateClass.setOutOfDate(true);
						} else if (unitModel.getUnlockState() == 2) {
							privateClass.setUnlocked(true);
							privateClass.setOutOfDate(false);
						}
						
						lessons.add(privateClass);
						break;
					}
				}
			}
		} else {
			// A null or empty classroom list clears private entries from every unit.
			removePrivateClasses();
		}
	}

	public void updateProgress(Level level) {
		Preconditions.checkArgument(level != null);

		// Units missing from the new Level keep their previous progress.
		if (!unitViewModels.isEmpty() && !level.getUnits().isEmpty()) {
			Unit unit;
			for (UnitViewModel unitViewModel : unitViewModels) {
				unit = level.getUnitById(unitViewModel.getId());
				if (unit != null) unitViewModel.updateProgress(unit);
			}
		}
	}
}
