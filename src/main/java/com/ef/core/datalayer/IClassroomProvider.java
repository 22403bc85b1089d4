/*
 * Declares sync and load of classrooms by efIds and classIds arrays, a version and authentication
 * info, both able to throw DataAccessException, plus clearing all classrooms.
 */
package com.ef.core.datalayer;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.classroom.ClassroomData;

import java.util.List;

public interface IClassroomProvider {

    List<ClassroomData> syncClassrooms(String[] efIds, int[] classIds, int version, AuthenticationInfo authInfo) throws DataAccessException;

    List<ClassroomData> loadClassrooms(String[] efIds, int[] classIds, int version, AuthenticationInfo authInfo) throws DataAccessException;

	void clearClassrooms();
}
