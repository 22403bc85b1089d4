/*
 * Serves blurb translations for a culture code. It looks first in local persistence, fetches only
 * the missing ids from the web service, and then stores what it fetched. PersistenceManager maps
 * culture code strings to the integer ids that key stored blurbs. During a fetch the shared
 * RetrofitManager endpoint may be switched to one given by the caller and is switched back
 * afterward, so other users of that manager see the temporary endpoint while the call runs.
 */
package com.ef.core.datalayer;

import androidx.annotation.Nullable;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.ProgressRangeToPull;
import com.ef.core.datalayer.repository.data.CultureCodeData;
import com.ef.core.datalayer.util.ErrorUtil;
import com.ef.efekta.baas.retrofit.RetrofitManager;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.response.BaseResponse;
import com.ef.efekta.baas.retrofit.model.response.BlurbData;
import com.ef.efekta.baas.retrofit.model.response.BlurbTranslationDTO;
import com.ef.efekta.baas.retrofit.model.response.BlurbTranslationsResponse;
import com.ef.efekta.baas.retrofit.webservices.WebServiceProxy;
import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.entity.BlurbEntity;
import com.ef.mobile.persistence.exception.PersistenceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BlurbProvider implements IBlurbProvider {

    private final PersistenceManager persistenceManager;
    private final WebServiceProxy webService;
    private final ErrorUtil errorUtil;
    private final RetrofitManager retrofitManager;

    public BlurbProvider(PersistenceManager persistenceManager, WebServiceProxy webService,
                         ErrorUtil errorUtil, RetrofitManager retrofitManager) {
        this.persistenceManager = persistenceManager;
        this.webService = webService;
        this.errorUtil = errorUtil;
        this.retrofitManager = retrofitManager;
    }

    private BlurbData blurbDTO2Data(BlurbTranslationDTO blurbDTO) {
        return new BlurbData(blurbDTO.getId(), blurbDTO.getTranslation());
    }

    private List<BlurbData> blurbDTOToBlurbData(BlurbTranslationDTO[] blurbDTOs) {
        List<BlurbData> blurbDataList = new ArrayList<>();
        for (BlurbTranslationDTO blurbDTO : blurbDTOs) {
            blurbDataList.add(blurbDTO2Data(blurbDTO));
        }
        return blurbDataList;
    }

    /**
     * The list is copied so that removing already-stored ids below leaves the caller's list
     * unchanged.
     */
    private List<Integer> cloneBlurbIds(List<Integer> blurbIds) {
        return new ArrayList<>(blurbIds);
    }

    /**
     * A persistence failure counts as nothing stored, so loadBlurbs then fetches every requested
     * id instead of failing.
     */
    private List<BlurbEntity> getEntitiesFromPersistence(List<Integer> blurbIds, int cultureCodeId) {
        List<BlurbEntity> blurbEntities;
        try {
            blurbEntities = persistenceManager.getBlurbs(blurbIds, cultureCodeId);
        } catch (PersistenceException e) {
            e.printStackTrace();
            blurbEntities = Collections.emptyList();
        }
        return blurbEntities;
    }

    @Override
    public Set<String> getBlurbIdsForCurrentLevel(int levelOrder) {
        return persistenceManager.getBlurbIds(levelOrder);
    }

    @Override
    public String getBlurbTranslation(int blurbId, String currentCultureCode) {
        int cultureCodeId = persistenceManager.getCultureCodeIntegerId(currentCultureCode);
        BlurbEntity blurbEntity = persistenceManager.getBlurb(blurbId, cultureCodeId);
        // A blurb missing for this culture gives an empty string, not null.
        return blurbEntity != null ? blurbEntity.getTranslation() : "";
    }

    @Override
    public List<BlurbData> loadBlurbs(CultureCodeData cultureCodeData, List<Integer> blurbIds, @Nullable String baasEndpoint) throws DataAccessException {
        List<BlurbData> totalBlurbData = new ArrayList<>();
        String cultureCode = cultureCodeData.getCultureCode();
        int cultureCodeId = persistenceManager.getCultureCodeIntegerId(cultureCode);
        List<BlurbEntity> existBlurbs = getEntitiesFromPersistence(blurbIds, cultureCodeId);

        List<Integer> blurbToDownload = cloneBlurbIds(blurbIds);



        // Stored entries come first in the result, followed by downloaded ones.
        for (BlurbEntity blurbEntity : existBlurbs) {
            int blurbId = blurbEntity.getBlurbId();
            totalBlurbData.add(new BlurbData(blurbEntity.getBlurbId(), blurbEntity.getTranslation()));
            if (blurbToDownload.contains(blurbId)) {
                // The cast makes remove work by value; remove(int) would remove by index. Only the
                // first occurrence is removed, so with ids [5, 5] and 5 stored, one 5 still gets
                // downloaded.
                blurbToDownload.remove((Integer) blurbId);
            }
        }

        // When every requested id is stored, no network call is made; an empty blurbIds also
        // returns an empty list here.
        if (blurbToDownload.size() == 0) {
            return totalBlurbData;
        } else {
            int[] blurbIdArray = ProgressRangeToPull.toArray(blurbToDownload);
            BaseResponse<BlurbTranslationsResponse> baseServiceResponse;
            String oldEndpoint = retrofitManager.getEndpoint();
            // A null or empty baasEndpoint keeps the current endpoint.
            if (!(baasEndpoint == null || baasEndpoint.isEmpty())) {
                retrofitManager.updateEndpoint(baasEndpoint);
            }


            try {
                baseServiceResponse = webService.getBlurbs(persistenceManager.getCultureCode(cultureCodeId).getCultureCode(), blurbIdArray);
            } catch (WebServiceException e) {
                e.printStackTrace();
                throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
            } finally {
                // finally restores the previous endpoint on both success and failure, so a
                // caller-given endpoint does not outlast this call.
                retrofitManager.updateEndpoint(oldEndpoint);
            }

            BlurbTranslationsResponse blurbsResponse = baseServiceResponse.getServiceResponse();
            // A non-OK service status fails the whole call, and the blurbs already found in
            // storage are not returned.
            if (!blurbsResponse.isOK()) {
                throw new DataAccessException(errorUtil.getErrorMessage(blurbsResponse));
            }

            BlurbTranslationDTO[] blurbTranslations = blurbsResponse.getBlurbTranslations();
            List<BlurbEntity> blurbEntities = new ArrayList<>(blurbTranslations.length);
            for (BlurbTranslationDTO blurbDTO : blurbTranslations) {
                // Each stored entity's key comes from PersistenceManager for the pair of blurb id
                // and culture id.
                Long blurbPrimaryKey = persistenceManager.createBlurbPrimaryKey(blurbDTO.getId(), cultureCodeId);
                blurbEntities.add(
                        new BlurbEntity(blurbPrimaryKey, blurbDTO.getId(), blurbDTO.getTranslation(), cultureCodeId));
            }
            persistenceManager.saveBlurbs(blurbEntities);
            // The result holds whatever the service sent, so ids it did not return are simply
            // absent.
            totalBlurbData.addAll(blurbDTOToBlurbData(blurbTranslations));
        }
        return totalBlurbData;
    }

    @Override
    public void removeAllBlurbData() {
        persistenceManager.removeAllBlurbs();
    }
}
