/*
 * Builds unit and lesson data from course items held by PersistenceManager. Items form a
 * parent-child tree read with getCourseEntityByParentId: a unit's children become its lesson ids,
 * and a lesson's children become its step ids. Titles and details are passed on as blurb ids in
 * string form. Storage errors become DataAccessException with code -111.
 */
package com.ef.core.datalayer;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.LessonData;
import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.entity.CourseItemEntity;
import com.ef.mobile.persistence.entity.RelationEntity;
import com.ef.mobile.persistence.exception.PersistenceException;

import java.util.ArrayList;
import java.util.List;

public class LessonDataProvider implements ILessonDataProvider {

	/**
	 * Name of the preference store holding image-alignment strings, keyed by lesson item id.
	 */
	@VisibleForTesting
	protected static final String IMAGE_ALIGNMENT = "imageAlignment";

	private final PersistenceManager persistenceManager;

	public LessonDataProvider(@NonNull PersistenceManager persistenceManager) {
		this.persistenceManager = persistenceManager;
	}

	/**
	 * Looks up each unit's relation to get its course version, then the course item for that
	 * version. One missing relation fails the whole call with code -111, so the result holds all
	 * units or none. Output order follows unitIds, and an empty id list gives an empty result.
	 */
	@Override
	public List<UnitData> loadUnitsById(List<Integer> unitIds, String languageCode) throws DataAccessException {
		List<CourseItemEntity> courseItemEntities = new ArrayList<>();
		for (Integer unitId : unitIds) {
			RelationEntity relationEntity = persistenceManager.getRelationById(unitId, languageCode);
			// Throws DataAccessException if no relation exists for the unit.
			if (relationEntity == null) {
				throw new DataAccessException(-111, "No relation found for unit " + unitId);
			}
			CourseItemEntity courseEntityByItemId = persistenceManager.getCourseEntityByItemId(unitId, relationEntity.getCourseVersion());
			courseItemEntities.add(courseEntityByItemId);
		}
		List<UnitData> result = new ArrayList<>();
		if (courseItemEntities.size() > 0) {
			for (CourseItemEntity courseItemEntity : courseItemEntities) {
				UnitData unit = buildUnit(courseItemEntity, languageCode);
				result.add(unit);
			}
		}
		return result;
	}

	/**
	 * Reads the unit's children as lessons and builds each one with its step ids. A
	 * PersistenceException at either level becomes DataAccessException -111 with the same message.
	 */
	@Override
	public List<LessonData> loadLessonsByUnitId(int unitId, String userId)
		throws DataAccessException {
		List<CourseItemEntity> courseEntityByParentId;
		try {
			courseEntityByParentId = persistenceManager.getCourseEntityByParentId(unitId,
				userId);
		} catch (PersistenceException e) {
			e.printStackTrace();
			throw new DataAccessException(-111, e.getMessage());
		}

		List<LessonData> result = new ArrayList<>();
		for (CourseItemEntity lesson : courseEntityByParentId) {
			result.add(buildLesson(lesson, userId));
		}
		return result;
	}

	private LessonData buildLesson(CourseItemEntity lesson, String userId) throws DataAccessException {
		List<Integer> steps = new ArrayList<>();
		List<CourseItemEntity> courseEntityByParentId;
		try {
			courseEntityByParentId = persistenceManager.getCourseEntityByParentId(lesson.getItemId(), userId);
		} catch (PersistenceException e) {
			e.printStackTrace();
			throw new DataAccessException(-111, e.getMessage());
		}
		for (CourseItemEntity course : courseEntityByParentId) {
			steps.add(course.getItemId());
		}
		String imageAlignment = null;
		// hasStringSP is checked first, so a lesson with no stored alignment gets null.
		if (persistenceManager.hasStringSP(IMAGE_ALIGNMENT, String.valueOf(lesson.getItemId()))) {
			imageAlignment = persistenceManager.getStringSP(IMAGE_ALIGNMENT, String.valueOf(lesson.getItemId()));
		}
		// Concatenating with "" turns the numeric blurb ids into strings; for example, title blurb
		// 42 becomes "42".
		return new LessonData(lesson.getItemId(), "" + lesson.getTitleBlurbId(), "" + lesson.getDetailBlurbId(), lesson.getImagePath(), steps, lesson.getCourseVersion(), imageAlignment);
	}

	/**
	 * Fills title, image path, id and version from the item and collects its children's item ids
	 * as lesson ids; lesson contents are not loaded here.
	 */
	private UnitData buildUnit(CourseItemEntity courseItemEntity, String userId) throws DataAccessException {
		UnitData unitData = new UnitData();
		unitData.setTitle("" + courseItemEntity.getTitleBlurbId());
		unitData.setImagePath(courseItemEntity.getImagePath());
		unitData.setUnitId(courseItemEntity.getItemId());
		unitData.setVersion(courseItemEntity.getCourseVersion());

		List<Integer> lessons = new ArrayList<>();
		List<CourseItemEntity> courseEntityByParentId;
		try {
			courseEntityByParentId = persistenceManager.getCourseEntityByParentId(courseItemEntity.getItemId(), userId);
		} catch (PersistenceException e) {
			e.printStackTrace();
			throw new DataAccessException(-111, e.getMessage());
		}
		for (CourseItemEntity lesson : courseEntityByParentId) {
			lessons.add(lesson.getItemId());
		}
		unitData.setLessonIds(lessons);

		return unitData;
	}
}
