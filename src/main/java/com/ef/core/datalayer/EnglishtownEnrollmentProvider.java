/*
 * Keeps a user's course enrollments in local storage and keeps them in step with a web service.
 * persistEnrollment saves a course change at once as JSON under a shared-preference key and
 * applies it to the stored level flags. syncEnrollments then sends that pending change to the
 * server or, when nothing is pending, replaces the stored enrollments and blurb translations with
 * the server's. Every read ends in loadLocalEnrollments, which turns stored course entities into
 * EnrollmentData carrying a map from blurb id to translated text for the culture code.
 */
package com.ef.core.datalayer;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.datalayer.mapper.EntityObjectMapper;
import com.ef.core.datalayer.repository.data.EnrollmentData;
import com.ef.core.datalayer.repository.data.EnrollmentUpdatedData;
import com.ef.core.datalayer.util.ErrorUtil;
import com.ef.core.datalayer.util.GsonWrapper;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.response.BaseResponse;
import com.ef.efekta.baas.retrofit.model.response.BlurbTranslationDTO;
import com.ef.efekta.baas.retrofit.model.response.EnrolledCourses;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentDTO;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentResponse;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentUpdatedDTO;
import com.ef.efekta.baas.retrofit.webservices.WebServiceProxy;
import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.entity.BlurbEntity;
import com.ef.mobile.persistence.entity.EnrollableCourseNewEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntity;
import com.ef.mobile.persistence.exception.PersistenceException;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class EnglishtownEnrollmentProvider implements IEnglishtownEnrollmentProvider {

	/**
	 * Shared-preference key for the set of course identifiers sent with the enrollment request.
	 */
	protected static final String SUPPORTED_COURSES = "supportedCourses";
	/**
	 * Shared-preference key for a JSON EnrollmentUpdatedData holding a course change the server
	 * has not yet accepted; null or empty means nothing is pending.
	 */
	protected static final String ENROLLMENT_TO_UPDATE = "enrollment_to_update";
	private final PersistenceManager persistenceManager;
	private final WebServiceProxy webServiceProxy;
	private final GsonWrapper gsonWrapper;
	private final ErrorUtil errorUtil;
	private final EntityObjectMapper entityObjectMapper;

	public EnglishtownEnrollmentProvider(@NonNull PersistenceManager persistenceManager, @NonNull WebServiceProxy webServiceProxy,
		@NonNull ErrorUtil errorUtil, @NonNull EntityObjectMapper entityObjectMapper, @NonNull GsonWrapper gsonWrapper) {
		this.persistenceManager = persistenceManager;
		this.webServiceProxy = webServiceProxy;
		this.errorUtil = errorUtil;
		this.entityObjectMapper = entityObjectMapper;
		this.gsonWrapper = gsonWrapper;
	}

	/**
	 * One call either pushes or pulls, never both: with a pending update, the server list is not
	 * fetched and only local data is returned. A failed push throws DataAccessException and leaves
	 * the pending entry in place for the next call.
	 */
	@Override
	public List<EnrollmentData> syncEnrollments(@NonNull String userId, int cultureCode) throws DataAccessException {
		String enrollmentUpdatedDataString = persistenceManager.getStringSP(null, ENROLLMENT_TO_UPDATE);
		if (enrollmentUpdatedDataString == null || enrollmentUpdatedDataString.isEmpty()) {
			return fetchEnrollmentsFromServer(userId, cultureCode);

		}

		applyPendingEnrollmentUpdate(userId);
		return loadLocalEnrollments(userId, cultureCode);
	}

	/**
	 * Reads local storage only; no request is sent.
	 */
	@Override
	public List<EnrollmentData> loadEnrollments(@NonNull String userId, int cultureCode) {
		return loadLocalEnrollments(userId, cultureCode);

	}

	/**
	 * The local level flags change at once, before any server contact. A second call before a sync
	 * overwrites the pending entry, so only the latest course, level and unit are sent. Example:
	 * persistEnrollment(3, 2, 5, u) stores course 3, level 2, unit 5 and marks level 2 of course 3
	 * as current with unit 5.
	 */
	@Override
	public void persistEnrollment(int course, int level, int unit, @NonNull String userId) {
		// The first constructor argument is left empty; applyPendingEnrollmentUpdate reads back
		// only course, level and unit.
		EnrollmentUpdatedData enrollmentUpdatedData = new EnrollmentUpdatedData("", course, level, unit);
		String json = gsonWrapper.toJson(enrollmentUpdatedData);
		persistenceManager.saveStringSP(null, ENROLLMENT_TO_UPDATE, json);
		updateCurrentCourseLevel(course, level, unit, userId);
	}

	/**
	 * Requests enrollments for the stored supported-course set, replaces the user's stored courses
	 * and levels, and saves any blurb translations returned. It then reads everything back from
	 * storage, so the result has the same shape as loadEnrollments.
	 */
	private List<EnrollmentData> fetchEnrollmentsFromServer(@NonNull String userId, int cultureCode) throws DataAccessException {
		Set<String> courses = persistenceManager.getSetsSP(null, SUPPORTED_COURSES);
		BaseResponse<EnrolledCourses> enrolledCoursesBaseResponse;
		try {
			enrolledCoursesBaseResponse = webServiceProxy.getEnrollment(
				courses
			);
		} catch (WebServiceException e) {
			e.printStackTrace();
			// Transport errors are rethrown with the service's error code and description.
			throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
		}

		EnrolledCourses enrolledCourses = enrolledCoursesBaseResponse.getServiceResponse();
		// Enrollments are stored only when the response reports OK. Otherwise an ErrorObject built
		// from the response is thrown, and no enrollment or blurb data is written.
		if (enrolledCourses.isOK()) {
			storeEnrollments(enrolledCourses.getEnrollments(), userId);
		} else {
			ErrorObject errorMessage = errorUtil.getErrorMessage(enrolledCourses);
			throw new DataAccessException(errorMessage);
		}

		List<BlurbTranslationDTO> blurbTranslations = enrolledCourses.getBlurbTranslations();
		// Translations are optional in the response; when they are null, no translations are
		// written.
		if (blurbTranslations != null) {
			saveBlurbTranslations(blurbTranslations, cultureCode);
		}

		return loadLocalEnrollments(userId, cultureCode);

	}

	/**
	 * Builds one EnrollmentData for each stored course of the user and attaches a blurbInfoMap
	 * keyed by the blurb id as a string. A PersistenceException while reading blurbs is logged and
	 * gives that course an empty map, rather than failing the whole list.
	 */
	private List<EnrollmentData> loadLocalEnrollments(String userId, int cultureCode) {
		List<EnrollmentData> result = new ArrayList<>();
		List<EnrollableCourseNewEntity> enrollmentsByUserId = persistenceManager.getEnrollableCourseListByUser(userId);

		EnrollmentData data;
		for (EnrollableCourseNewEntity enrollment : enrollmentsByUserId) {
			data = EnrollmentData.fromEnrollableCourseEntity(enrollment);

			List<Integer> blurbIds = data.getBlurbIds();
			List<BlurbEntity> blurbTranslations = new ArrayList<>();
			try {
			    // -1 marks an unset culture. IllegalStateException is not a PersistenceException,
			    // so it is not caught below and leaves this method.
			    if (cultureCode == -1) {
			        throw new IllegalStateException("culture code not initialized.");
                }
				blurbTranslations.addAll(persistenceManager.getBlurbs(blurbIds, cultureCode));
			} catch (PersistenceException e) {
				blurbTranslations.clear();
				Log.e(e.getTag(), e.getMessage());
				e.printStackTrace();
			}

			HashMap<String, String> blurbInfoMap = new HashMap<>();
			if (blurbTranslations.size() > 0) {
				for (BlurbEntity blurbEntity : blurbTranslations) {
					// Example: blurb id 1234 with translation T gives the entry "1234" -> T; when
					// an id repeats, the last translation wins.
					blurbInfoMap.put(String.valueOf(blurbEntity.getBlurbId()), blurbEntity.getTranslation());
				}

			}

			data.setBlurbInfoMap(blurbInfoMap);
			result.add(data);
		}
		return result;
	}

	/**
	 * Turns each translation into a BlurbEntity tagged with the culture code, with a primary key
	 * from createBlurbPrimaryKey(blurb id, culture), and saves them all in one call.
	 */
	private void saveBlurbTranslations(List<BlurbTranslationDTO> blurbTranslations, int cultureCode) {
		ArrayList<BlurbEntity> blurbEntities = new ArrayList<>(blurbTranslations.size());
        // Checked before the loop, so a -1 culture writes nothing.
        if (cultureCode == -1) {
            throw new IllegalStateException("culture code not initialized.");
        }
		for (BlurbTranslationDTO blurbTranslationDTO : blurbTranslations) {
			Long pk = persistenceManager.createBlurbPrimaryKey(blurbTranslationDTO.getId(), cultureCode);
			BlurbEntity blurbEntity = new BlurbEntity(pk, blurbTranslationDTO.getId(), blurbTranslationDTO.getTranslation(), cultureCode);
			blurbEntities.add(blurbEntity);
		}
		persistenceManager.saveBlurbs(blurbEntities);
	}

	/**
	 * Replaces rather than merges: the user's stored courses are removed before the mapped server
	 * list is saved. The levels of every enrollment are gathered into one list and saved in a
	 * single call.
	 */
	private void storeEnrollments(List<EnrollmentDTO> enrollmentsDTO, @NonNull String userId) throws DataAccessException {
		List<EnrollableCourseNewEntity> enrollmentsFromDb = persistenceManager.getEnrollableCourseListByUser(userId);
		if (enrollmentsFromDb != null && !enrollmentsFromDb.isEmpty()) {
			persistenceManager.removeEnrollableCourseListByUser(userId);
		}

		List<EnrollableCourseNewEntity> enrollmentEntityList = entityObjectMapper.enrollmentEntityFrom(enrollmentsDTO, userId);
		persistenceManager.saveEnrollableCourseListForUser(enrollmentEntityList);

		List<EnrollableLevelNewEntity> levels = new ArrayList<>();

		for (EnrollmentDTO enrollment : enrollmentsDTO) {
			levels.addAll(entityObjectMapper.enrollableLevelEntityFrom(enrollment));
		}
		persistenceManager.saveEnrollableLevelList(levels);
	}

	/**
	 * Sends the pending course, level and unit to the server. On OK, the pending key is removed
	 * and the local level flags are set from the enrollment the server returns, not from the
	 * requested values. On failure the key stays, so the next syncEnrollments retries the update.
	 */
	private void applyPendingEnrollmentUpdate(@NonNull String userId) throws DataAccessException {
		String stringSP = persistenceManager.getStringSP(null, ENROLLMENT_TO_UPDATE);
		// Returns quietly when nothing is pending.
		if (stringSP == null || stringSP.isEmpty()) {
			return;
		}
		EnrollmentUpdatedData enrollmentUpdatedData = gsonWrapper.fromJson(stringSP, EnrollmentUpdatedData.class);
		int course = enrollmentUpdatedData.getCourse();
		int level = enrollmentUpdatedData.getLevel();
		int unit = enrollmentUpdatedData.getUnit();

		BaseResponse<EnrollmentResponse> enrollmentResponseBaseResponse;

		try {
			enrollmentResponseBaseResponse = webServiceProxy.updateEnrollment(
				course,
				level,
				unit
			);
		} catch (WebServiceException e) {
			e.printStackTrace();
			throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
		}
		EnrollmentResponse enrollmentResponse = enrollmentResponseBaseResponse.getServiceResponse();
		if (enrollmentResponse.isOK()) {
			persistenceManager.removeSP(null, ENROLLMENT_TO_UPDATE);
			EnrollmentUpdatedDTO enrollment = enrollmentResponse.getEnrollment();
			updateCurrentCourseLevel(enrollment.getCourse(), enrollment.getLevel(), enrollment.getUnit(), userId);
		} else {
			ErrorObject errorMessage = errorUtil.getErrorMessage(enrollmentResponse);
			throw new DataAccessException(errorMessage);
		}
	}

	/**
	 * Sets the current flag on every level whose id equals level and clears it on all others, then
	 * writes the whole list back. unit is applied only when it is positive, so unit 0 keeps the
	 * stored unit. The list must be non-empty and level must be above 0, or checkArgument throws
	 * IllegalArgumentException. Example: levels 1, 2, 3 with level 2 and unit 0 give flags false,
	 * true, false and leave units unchanged.
	 */
	private void updateCurrentLevel(int level, int unit, @NonNull List<EnrollableLevelNewEntity> sortedEnrollableLevles) {
		Preconditions.checkArgument(sortedEnrollableLevles != null && sortedEnrollableLevles.size() > 0);
		Preconditions.checkArgument(level > 0);
		for (EnrollableLevelNewEntity enrollableLevelNewEntity : sortedEnrollableLevles) {
			if (enrollableLevelNewEntity.getLevelId() == level) {
				enrollableLevelNewEntity.setIsCurrent(Boolean.TRUE);
				if (unit > 0) {
					enrollableLevelNewEntity.setUnitId(unit);
				}
			} else {
				enrollableLevelNewEntity.setIsCurrent(Boolean.FALSE);
			}
		}
		persistenceManager.updateEnrollableLevelList(sortedEnrollableLevles);
	}

	/**
	 * Uses the first stored course with the given id, with its levels sorted by
	 * EnrollmentData.getSortedEnrollableLevles. When no course matches, nothing changes.
	 */
	private void updateCurrentCourseLevel(int course, int level, int unit, @NonNull String userId) {
		List<EnrollableCourseNewEntity> enrollmentsByUserId = persistenceManager.getEnrollableCourseListByUser(userId);
		if (!enrollmentsByUserId.isEmpty()) {
			EnrollableCourseNewEntity selectedEnrollment = null;
			for (EnrollableCourseNewEntity enrollableCourse : enrollmentsByUserId) {
				if (enrollableCourse.getCourseId() == course) {
					selectedEnrollment = enrollableCourse;
					break;
				}
			}
			if (selectedEnrollment != null) {
				updateCurrentLevel(level, unit, EnrollmentData.getSortedEnrollableLevles(selectedEnrollment));
			}
		}
	}
}
