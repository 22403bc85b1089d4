/*
 * Turns stored progress into pass flags on the active level's domain model, and passes calls for
 * stored progress and writing records through to the data provider held by BaseProvider.
 * initDomainProviderModel runs a fixed sequence: localComputeProgress adds lessons, units and the
 * level whose modules all reach the passing score to the bundle. setDomainLevelProgress then
 * copies the bundle onto the model, and initProgress derives what is still unpassed and resets the
 * progress engine with it. The loading, persisting, submitting and syncing methods are
 * synchronized on the instance, and two of them also update the "unit_pass" and
 * "sync_progress_time" shared-preference strings.
 */
package com.ef.engage.domainlayer.execution.utilities;

import android.text.TextUtils;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.ProgressRangeToPull;
import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.core.datalayer.repository.data.progress.ProgressRequestData;
import com.ef.core.datalayer.repository.data.progress.ProgressResponseData;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.graduation.ProgressBundle;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.Lesson;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.Unit;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class ProgressUtilities extends BaseProvider implements AbstractProgressUtilities {

	@Inject protected User user;
	@Inject protected Courseware courseware;
	@Inject protected AbstractProgress progressEngine;
	@Inject protected AbstractGraduationEngine graduationEngine;
	
	public ProgressUtilities() {
		// Fills the injected fields when the object is built, because every helper below reads
		// courseware or graduationEngine.
		DomainProvider.getDomainGraph().inject(this);
	}
	
	/**
	 * An id survives only if its lesson exists in the active level and has state 4, 5 or 6. Ids of
	 * lessons from other levels are dropped because isLessonPassed returns false for them.
	 */
	private List<Integer> filterPassedLessonIds(Set<Integer> lessonIds) {
		List<Integer> passedLessonIds = new ArrayList<Integer> ();
		for(Integer id : lessonIds) {
			if(isLessonPassed(id))
				passedLessonIds.add(id);
		}
		return passedLessonIds;
	}
	
	/**
	 * Scans the units in list order and keeps overwriting, so the result is the last passed unit,
	 * or null when no unit is passed.
	 */
	private Unit getLastPassedUnit(Level level) {
		Unit toReturn = null;
		List<Unit> unit_list = level.getUnits();
		for(Unit u : unit_list) {
			if(u.getPassed()) {
				toReturn = u;
			}
		}
		return toReturn;
	}
	
	/**
	 * Gathers every lesson id of the unpassed units and then subtracts the passed ones. For
	 * example, unpassed unit 7 with lessons [70,71,72] and passed [71] gives [70,72].
	 */
	private List<Integer> getNonPassedLessonIds(List<Integer> passedLessonIds, List<Integer> nonPassedUnitIds) {
		Level level = courseware.getActiveLevel();
		
		Iterator<Integer> it = passedLessonIds.iterator();
		List<Integer> nonPassedLessonIds = new ArrayList<Integer>();
		
		for(Integer unit_id : nonPassedUnitIds) {
			Unit unit = level.getUnitById(unit_id);
			nonPassedLessonIds.addAll(unit.getLessonIds());
		}
		
		while(it.hasNext()) {
			// it.next() is an Integer, so this calls remove(Object) and removes the first equal
			// id, not the element at that index.
			nonPassedLessonIds.remove(it.next());
		}
		
		return nonPassedLessonIds;
	}
	
	/**
	 * Maps each still-unpassed lesson id to the id of the unit that contains it, covering only the
	 * lessons of unpassed units.
	 */
	private Map<Integer, Integer> getNonPassedLessonsPerUnit(List<Integer> nonPassedUnitIds, List<Integer> nonPassedLessonIds) {
		Level level = courseware.getActiveLevel();
		Map<Integer, Integer> nonPassedLessonsPerUnit = new HashMap<Integer, Integer>();

		for(Integer unit_id : nonPassedUnitIds) {
			Unit unit = level.getUnitById(unit_id);
			List<Lesson> lessons = unit.getLessons();
			for(Lesson l : lessons) {
				if(nonPassedLessonIds.contains(l.getLessonId()))
					nonPassedLessonsPerUnit.put(l.getLessonId(), unit_id);
			}
		}
		
		return nonPassedLessonsPerUnit;
	}
	
	/**
	 * Lists, for each lesson not in state 5 or 6, the module ids whose scores are not passing. For
	 * example, modules [1,2,3] with passing keys {2} give [1,3].
	 */
	private Map<Integer, List<Integer>> getNonPassedModulesPerLesson(Map<Integer, Integer> passedModulesPerScore) {
		Level level = courseware.getActiveLevel();
		List<Unit> units = level.getUnits();
		Map<Integer, List<Integer>> toReturn = new HashMap<Integer, List<Integer>>();
		
		for(Unit u : units) {
			List<Lesson> lessons = u.getLessons();
			for(Lesson l : lessons) {
				if(isLessonPassedOnMobile(l)) {
					continue;
				}
				List<Integer> nonPassedModules = new ArrayList<Integer>();
				nonPassedModules.addAll(l.getModuleIds());
				
				for (Integer module_id : passedModulesPerScore.keySet())  {
					if(nonPassedModules.contains(module_id)) {
						// module_id is an Integer, so this removes by value, not by index.
						nonPassedModules.remove(module_id);
					}
				}
				toReturn.put(l.getLessonId(), nonPassedModules);
			}
		}
		return toReturn;
	}
	
	/**
	 * Subtracts the passed ids from all unit ids of the active level. Ids not in the level are
	 * simply not found.
	 */
	private List<Integer> getNonPassedUnitIds(List<Integer> passedUnitIds) {
		Level level = courseware.getActiveLevel();
		
		Iterator<Integer> it = passedUnitIds.iterator();
		List<Integer> nonPassedUnits = new ArrayList<Integer> ();
		nonPassedUnits.addAll(level.getUnitIds());
		
		while(it.hasNext()) {
			nonPassedUnits.remove(it.next());
		}
		
		return nonPassedUnits;
	}
	
	private Map<Integer, Integer> getPassedModuleScores(Map<Integer, Integer> moduleScores) {
		Map<Integer, Integer> passedModuleScores = new HashMap<Integer, Integer>();
		for(Integer module_id : moduleScores.keySet()) {
			// A score equal to the threshold passes. With a threshold of 70, {10:80, 11:65} keeps
			// only {10:80}.
			if(moduleScores.get(module_id) >= graduationEngine.getPassingScorePercentage()) {
				passedModuleScores.put(module_id, moduleScores.get(module_id));
			}
		}
		return passedModuleScores;
	}
	
	/**
	 * Order matters: the unpassed lessons are taken from the unpassed units, and the
	 * lesson-to-unit map needs both lists.
	 */
	private void initProgress(List<Integer> passedUnits, List<Integer> passedLessons, Map<Integer, Integer> passedModulesPerScore) {
		List<Integer> nonPassedUnitIds = getNonPassedUnitIds(passedUnits);
		List<Integer> nonPassedLessonIds = getNonPassedLessonIds(passedLessons, nonPassedUnitIds);
		Map<Integer, Integer> nonPassedLessonsPerUnit = getNonPassedLessonsPerUnit(nonPassedUnitIds, nonPassedLessonIds);
		Map<Integer, List<Integer>> nonPassedModulesPerLesson = getNonPassedModulesPerLesson(passedModulesPerScore);
		
		progressEngine.resetProgress(nonPassedUnitIds, nonPassedLessonsPerUnit, nonPassedModulesPerLesson, passedModulesPerScore);
	}
	
	/**
	 * The first unit containing the lesson decides. States 4, 5 and 6 count as passed, and a
	 * lesson outside the active level gives false.
	 */
	private boolean isLessonPassed(int lessonId) {
		Level activeLevel = courseware.getActiveLevel();
		
		for(Unit u : activeLevel.getUnits()) {
				if(u.getLessonIds().contains(lessonId))
					return u.getLessonById(lessonId).getState() == 4 || u.getLessonById(lessonId).getState() == 5 || u.getLessonById(lessonId).getState() == 6;
		}
		
		return false;
	}
	
	/**
	 * Narrower than isLessonPassed: state 4 does not count here.
	 */
	private boolean isLessonPassedOnMobile(Lesson lesson) {
		return lesson.getState() == 5 || lesson.getState() == 6;
	}
	
	/**
	 * A lesson passes when each of its modules has a passing score; a lesson with no modules
	 * passes because the loop never clears the flag. A unit passes when all its lessons pass, and
	 * the level passes when all its units pass. Results are added to the collections returned by
	 * the bundle's getters.
	 */
	private void localComputeProgress(ProgressBundle progressBundle) {
		Level activeLevel = courseware.getActiveLevel();
		
		List<Integer> levelIds = progressBundle.getLevelIds();
		List<Integer> unitIds = progressBundle.getUnitIds();
		Map<Integer, Integer> lessonIds = progressBundle.getLessonIds();
		// Lesson passing is judged against the threshold-filtered scores, not the raw ones.
		Map<Integer, Integer> moduleIds = getPassedModuleScores(progressBundle.getModuleIdScores());
		int levelId;
		int unitId;
		int lessonId;
		
		boolean unitPass = true;
		boolean lessonPass = true;
		boolean levelPass = true;
		
		levelId = activeLevel.getLevelId();
		for(Unit unit : activeLevel.getUnits()) {
			unitId = unit.getUnitId();
			unitPass = true;
			for(Lesson lesson : unit.getLessons()) {
				lessonId = lesson.getLessonId();
				lessonPass = true;
				for(com.ef.engage.domainlayer.model.Module module : lesson.getModules()) {
					if(!moduleIds.containsKey(module.getModuleId())) {
						lessonPass = false;
						break;
					}
				}
				if(lessonPass) {
					if(!lessonIds.containsKey(lessonId)) {
						// A lesson already in the map keeps its state, so only newly computed
						// passes get state 5.
						lessonIds.put(lessonId, 5);
					}
				} else {
					unitPass = false;
				}
			}
			if(unitPass) {
				if(!unitIds.contains(unitId)) {
					unitIds.add(unitId);
				}
			} else {
				levelPass = false;
			}
		}
		
		if(levelPass) {
			if(!levelIds.contains(levelId)) {
				levelIds.add(levelId);
			}
		}
	}
	
	/**
	 * Overwrites every flag in the active level from the bundle. Anything missing from the bundle
	 * is reset to not passed, state 0 or score 0.
	 */
	private void setDomainLevelProgress(ProgressBundle progressBundle) {
		Level activeLevel = courseware.getActiveLevel();
		List<Integer> levelIds = progressBundle.getLevelIds();
		List<Integer> unitIds = progressBundle.getUnitIds();
		Map<Integer, Integer> lessonIds = progressBundle.getLessonIds();
		Map<Integer, Integer> moduleIds = progressBundle.getModuleIdScores();
		
		if(levelIds.contains(activeLevel.getLevelId())) {
			activeLevel.setPassed(true);
		} else {
			activeLevel.setPassed(false);
		}
		
		for(Unit unit : activeLevel.getUnits()) {
			if(unitIds.contains(unit.getUnitId())) {
				unit.setPassed(true);
			} else {
				unit.setPassed(false);
			}
			for(Lesson lesson : unit.getLessons()) {
				if(lessonIds.containsKey(lesson.getLessonId())) {
					lesson.setState(lessonIds.get(lesson.getLessonId()));
				} else {
					lesson.setState(0);
				}
				for(com.ef.engage.domainlayer.model.Module module : lesson.getModules()) {
					int moduleId = module.getModuleId();
					// The raw score map is used here, so a module with any recorded score is
					// flagged passed and given that score, whatever the threshold.
					if(moduleIds.containsKey(moduleId)) {
						module.setPassed(true);
						module.setScore((int) moduleIds.get(moduleId));
					} else {
						module.setPassed(false);
						module.setScore(0);
					}
				}
			}
		}
	}
	
	@Override
	public void addWritingRecord(int activityId, List<String> record) {
		dataProvider.addWritingRecord(activityId, record);
	}

	@Override
	public void clearWritingRecords() {
		dataProvider.clearWritingRecords();
	}
	
	@Override
	public void deleteLocalPassedLessons(int userId) {
		dataProvider.deleteLocalPassedLessons(userId);
	}
	
	@Override
	public List<WritingRecord> getWritingRecords(List<Integer> activityIds) {
		return dataProvider.getWritingRecords(activityIds);
	}
	
	@Override
	public void initDomainProviderModel(ProgressBundle progressInfo) {
		// Must come before setDomainLevelProgress, so that lessons newly computed as passed reach
		// the model with state 5.
		localComputeProgress(progressInfo);
		setDomainLevelProgress(progressInfo);
		
		// isLessonPassed reads the lesson states that setDomainLevelProgress has just written, so
		// this filter reflects the bundle.
		List<Integer> lessonIdList = filterPassedLessonIds(progressInfo.getLessonIds().keySet());
		initProgress(progressInfo.getUnitIds(), lessonIdList, getPassedModuleScores(progressInfo.getModuleIdScores()));
	}
	
	@Override
	public synchronized ProgressResponseData loadProgress(ProgressRangeToPull rangeToPullPolicy) {
		return dataProvider.loadProgress(rangeToPullPolicy);
	}
	
	@Override
	public DataLoadedResult<List<WritingRecord>> loadWritingStatus(List<Integer> activityIds) {
		// A DataAccessException is caught rather than rethrown: the result is marked unsuccessful
		// and carries the error info, and its data stays unset.
		DataLoadedResult<List<WritingRecord>> dataLoadedResult = new DataLoadedResult<List<WritingRecord>>(true);
		try {
			List<WritingRecord> result = dataProvider.loadWritingStatus(activityIds);
			
			dataLoadedResult.setSuccessful(true);
			dataLoadedResult.setData(result);
		} catch (DataAccessException e) {
			e.printStackTrace();
			dataLoadedResult.setSuccessful(false);
			dataLoadedResult.setErrorInfo(e.getErrorObject());
		}
		return dataLoadedResult;
	}
	
	@Override
	public synchronized void persistProgresses(List<ProgressRequestData> progressRequests) {
		dataProvider.persistProgresses(progressRequests);
	}

	@Override
	public List<Integer> retrieveLocalPassedLessons(int userId) {
		return dataProvider.retrieveLocalPassedLessons(userId);
	}
	
	@Override
	public synchronized void submitProgress() throws DataAccessException {
		// The flag below is reset only when submission returns without throwing, and it is
		// rewritten only when it currently reads "true".
		dataProvider.submitProgress();
		// Reset unit_pass flag
		String unitPass = sharedPreferencesProvider.getStringSP(null, "unit_pass");
		if (!TextUtils.isEmpty(unitPass) && unitPass.equals(String.valueOf(true))) {
			sharedPreferencesProvider.saveStringSP(null, "unit_pass", String.valueOf(false));
		}
	}
	
	@Override
	public synchronized ProgressResponseData syncProgress(final ProgressRangeToPull rangeToPullProgress, final long progressChangeId) throws DataAccessException {
		try {
			// The sync time, stored as epoch milliseconds in a string, is saved only after a
			// successful sync. The catch rethrows the same exception, so a failure leaves the
			// previous time in place.
			ProgressResponseData progressEntity = dataProvider.syncProgress(rangeToPullProgress, progressChangeId);
			// Track last sync time
			sharedPreferencesProvider.saveStringSP(null, "sync_progress_time", String.valueOf(System.currentTimeMillis()));
			return progressEntity;
		} catch (DataAccessException dae) {
			throw dae;
		}
	}
}
