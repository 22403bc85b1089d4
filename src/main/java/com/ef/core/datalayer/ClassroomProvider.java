/*
 * Provides a user's classroom list for a course, stored in persistence as JSON under the key
 * userId_courseId. loadClassrooms parses that JSON and falls back to syncClassrooms when nothing
 * is stored. syncClassrooms fetches from the web service, overwrites the stored JSON and converts
 * each DTO to ClassroomData, so both paths return the same shape.
 */
package com.ef.core.datalayer;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.classroom.ClassroomData;
import com.ef.core.datalayer.util.ErrorUtil;
import com.ef.core.datalayer.util.GsonWrapper;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.response.ClassroomDTO;
import com.ef.efekta.baas.retrofit.model.response.ClassroomResponse;
import com.ef.efekta.baas.retrofit.webservices.WebServiceProxy;
import com.ef.mobile.persistence.PersistenceManager;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClassroomProvider implements IClassroomProvider {

	private final PersistenceManager persistenceManager;
	private final GsonWrapper gsonWrapper;
	private final WebServiceProxy webServiceProxy;
	private final ErrorUtil errorUtil;

	public ClassroomProvider(PersistenceManager persistenceManager, GsonWrapper gsonWrapper,
	                         WebServiceProxy webServiceProxy, ErrorUtil errorUtil) {
		this.persistenceManager = persistenceManager;
		this.gsonWrapper = gsonWrapper;
		this.webServiceProxy = webServiceProxy;
		this.errorUtil = errorUtil;
	}

	/**
	 * Remove all cached classroom data.
	 */
	@Override
	public void clearClassrooms() {
		persistenceManager.clearClassroomInfo();
	}

	/**
	 * Load classrooms from cache. If cache don't exist sync data from BaaS instead.
	 */
	@Override
	public List<ClassroomData> loadClassrooms(String[] levelCodes, int[] levelIds
            , int courseId, AuthenticationInfo tokenInfo) throws DataAccessException {
		// For example, user 42 and course 7 give the key "42_7". The level codes and ids are not
		// part of the key, so a different level set for the same course still reads the earlier
		// stored result.
		String cacheKey = tokenInfo.getUserId() + "_" + courseId;
		String serializeJsonString = persistenceManager.getClassroomInfo(cacheKey);
		// Only a null value triggers a fetch; a stored "[]" is returned as an empty list without
		// calling the service.
		if (serializeJsonString == null) {
		    return syncClassrooms(levelCodes, levelIds, courseId, tokenInfo);
        }

		List<ClassroomData> classroomDataList = new ArrayList<>();
		// The anonymous TypeToken subclass keeps the generic List<ClassroomDTO> type, so the
		// elements are deserialized as ClassroomDTO instead of generic maps.
		TypeToken<List<ClassroomDTO>> listOfClassroomDTOType = new TypeToken<List<ClassroomDTO>>() {};
		Type type = listOfClassroomDTOType.getType();
		List<ClassroomDTO> classroomDTOList = (List<ClassroomDTO>) gsonWrapper.fromJson(serializeJsonString, type);
		for (ClassroomDTO classroomDTO : classroomDTOList) {
			classroomDataList.add(new ClassroomData(classroomDTO));
		}
		return classroomDataList;
	}

	/**
	 * Sync classrooms from BaaS.
	 */
	@Override
	public List<ClassroomData> syncClassrooms(String[] levelCodes, int[] levelIds
            , int courseId, AuthenticationInfo tokenInfo) throws DataAccessException {
		String cacheKey = tokenInfo.getUserId() + "_" + courseId;
		List<ClassroomData> classroomDataList = new ArrayList<>();
		try {

			// Get classroom list from service.
			ClassroomResponse classroomResponse = (ClassroomResponse) webServiceProxy.getClassroomList(levelCodes, levelIds)
					.getServiceResponse();
			// A non-OK status becomes a DataAccessException with the service's error message, and
			// nothing is stored.
			if (!classroomResponse.isOK()) {
				throw new DataAccessException(errorUtil.getErrorMessage(classroomResponse));
			}
			List<ClassroomDTO> classrooms = classroomResponse.getClassrooms();
			String classroomInfoSerializeJsonString = gsonWrapper.toJson(classrooms);
			// The raw DTO list is stored before conversion, because that is the form
			// loadClassrooms parses back.
			persistenceManager.saveClassroomInfo(cacheKey, classroomInfoSerializeJsonString);
			for (ClassroomDTO classroomDTO : classrooms) {
				classroomDataList.add(new ClassroomData(classroomDTO));
			}

		} catch (WebServiceException e) {
			e.printStackTrace();
			// Every WebServiceException is reported as ERROR_PARSING_DATA with the cache key,
			// whatever its actual cause.
			throw new DataAccessException(Constant.ERROR_PARSING_DATA, "failed to load classroom : " + cacheKey);
		}

		return classroomDataList;
	}

}
