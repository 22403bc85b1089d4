/*
 * Declares loading of units from a list of ids and of the lessons under one unit, both throwing
 * DataAccessException; LessonDataProvider implements it.
 */
package com.ef.core.datalayer;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.LessonData;
import com.ef.core.datalayer.repository.data.UnitData;

import java.util.List;

public interface ILessonDataProvider {
    List<UnitData> loadUnitsById(List<Integer> unitIds, String userId) throws DataAccessException;

	public List<LessonData> loadLessonsByUnitId(int unitId, String userId) throws DataAccessException;
}
