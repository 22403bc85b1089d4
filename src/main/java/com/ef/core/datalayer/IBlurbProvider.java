/*
 * Declares blurb access: the blurb ids for a unit, one translation for a user, bulk loading for a
 * culture that may throw DataAccessException, and removal of all blurb data.
 */
package com.ef.core.datalayer;

import androidx.annotation.Nullable;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.CultureCodeData;
import com.ef.efekta.baas.retrofit.model.response.BlurbData;

import java.util.List;
import java.util.Set;

public interface IBlurbProvider {
	Set<String> getBlurbIdsForCurrentLevel(int unitId);

	String getBlurbTranslation(int blurbId, String userId);

	List<BlurbData> loadBlurbs(CultureCodeData cultureCodeData, List<Integer> blurbIds, @Nullable String userId)
		throws DataAccessException;

	void removeAllBlurbData();

}
