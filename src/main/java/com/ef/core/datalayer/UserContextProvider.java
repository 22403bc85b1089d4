/*
 * Supplies the logged-in user's context, either from the local database or by fetching the study
 * context from the web service and writing it back locally. loadUserContext uses the database copy
 * only when a logged-in user has stored enrollable courses; otherwise it takes the same server
 * path that updateUserContextFromServer always takes. The server path updates the stored user,
 * replaces the user's enrollable courses, saves levels and blurb translations, and returns a
 * context built from the updated entity. Both paths push country, culture, partner code and site
 * version into the Retrofit user info manager.
 */
package com.ef.core.datalayer;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.datalayer.mapper.EntityObjectMapper;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.SettingData;
import com.ef.core.datalayer.repository.data.UserContextData;
import com.ef.core.datalayer.util.ErrorUtil;
import com.ef.core.datalayer.util.GsonWrapper;
import com.ef.core.datalayer.util.JsonUtil;
import com.ef.efekta.baas.retrofit.RetrofitManager;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;
import com.ef.efekta.baas.retrofit.model.response.BaseResponse;
import com.ef.efekta.baas.retrofit.model.response.BlurbTranslationDTO;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentDTO;
import com.ef.efekta.baas.retrofit.model.response.GetStudyContextResponse;
import com.ef.efekta.baas.retrofit.model.response.ProfileDTO;
import com.ef.efekta.baas.retrofit.model.response.StudyContextDTO;
import com.ef.efekta.baas.retrofit.webservices.WebServiceProxy;
import com.ef.mobile.persistence.PersistenceManager;
import com.ef.mobile.persistence.entity.BlurbEntity;
import com.ef.mobile.persistence.entity.EnrollableCourseNewEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntity;
import com.ef.mobile.persistence.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class UserContextProvider implements IUserContextProvider {

    /**
     * Key under which the server's supported course types are saved through saveSetsSP.
     */
    protected static final String SUPPORTED_COURSES = "supportedCourses";

    final JsonUtil jsonUtil;

    private final PersistenceManager persistenceManager;
    private final WebServiceProxy webService;
    private final ErrorUtil errorUtil;
    private final GsonWrapper gson;
    private final RetrofitManager retrofitManager;
    private final EntityObjectMapper entityObjectMapper;

    public UserContextProvider(PersistenceManager persistenceManager, WebServiceProxy webService, ErrorUtil errorUtil, GsonWrapper gson, RetrofitManager retrofitManager, JsonUtil jsonUtil, EntityObjectMapper entityObjectMapper) {
        this.persistenceManager = persistenceManager;
        this.webService = webService;
        this.errorUtil = errorUtil;
        this.gson = gson;
        this.retrofitManager = retrofitManager;
        this.jsonUtil = jsonUtil;
        this.entityObjectMapper = entityObjectMapper;
    }

    private List<Integer> getEnrollableCourseIdList(StudyContextDTO studyContexts) {
        List<Integer> enrollableCourseIdList = new ArrayList<>();

        for (EnrollmentDTO enrollment : studyContexts.getEnrollments()) {
            enrollableCourseIdList.add(enrollment.getCourseId());
        }
        return enrollableCourseIdList;
    }

    private UserContextData getUserContextFromServer(AuthenticationInfo authenticationInfo, String currentCultureCode) throws DataAccessException {
        BaseResponse<GetStudyContextResponse> networkResponse;
        try {
            networkResponse = webService.getStudyContext();
        } catch (WebServiceException e) {
            // Transport failures are rethrown as DataAccessException carrying the web service's
            // error code and description, so callers handle only one checked exception type.
            throw new DataAccessException(e.getErrorCode(), e.getErrorDescription());
        }

        GetStudyContextResponse response = networkResponse.getServiceResponse();
        // A response that arrived but reports failure is mapped to an ErrorObject by ErrorUtil and
        // thrown, so nothing is written locally in that case.
        if (!response.isOK()) {
            ErrorObject error = errorUtil.getErrorMessage(response);
            throw new DataAccessException(error);
        } else {
            StudyContextDTO context = response.getContext();

            UserEntity user = persistenceManager.getLoginUser();
            // Server data is merged into the stored login user, so without one there is nothing to
            // update and the call fails before any write.
            if (user == null) {
                throw new DataAccessException(-111, "");
            }

            user.setSiteVersion(context.getSiteVersion());
            ProfileDTO profile = context.getProfile();
            user.setDivisionCode(profile.getDivisionCode());
            user.setEmail(profile.getEmail());
            user.setFirstName(profile.getFirstName());
            user.setLastName(profile.getLastName());
            user.setGender(profile.getGender());
            user.setMemberTypeCode(profile.getMemberTypeCode());
            user.setUserName(profile.getUserName());
            user.setFeatures(context.getFeatures());
            user.setPartnerCode(context.getProfile().getPartnerCode());
            user.setCountryCode(context.getProfile().getCountryCode());

            setWebServiceUserInfo(user, currentCultureCode);

            persistenceManager.saveSetsSP(null, SUPPORTED_COURSES, context.getSupportedCourseTypes());
            // The mapper runs after the field-by-field copies and before updateUser, so whatever
            // it changes on the entity is saved together with them.
            entityObjectMapper.updateUserEntity(user, context);

            persistenceManager.updateUser(user);
            // The context is built from the entity just saved, while its enrollable course ids
            // come from the response's enrollments, not from the database.
            UserContextData userContext = userEntityToUserContextData(user);
            userContext.setEnrollableCourseIds(getEnrollableCourseIdList(context));

            // Enrollments and blurbs are written only after the user is saved and the context is
            // built; an exception from either still propagates, and the built context is then not
            // returned.
            persistEnrollmentFromResponse(context.getEnrollments(), getUserId(authenticationInfo));

            persistBlurbInfo(context.getBlurbTranslations(), currentCultureCode);
            return userContext;
        }


    }

    private String getUserId(AuthenticationInfo authenticationInfo) {
        // A null authentication info yields an empty user id, which is then used as-is for
        // enrollment lookups and writes.
        return authenticationInfo == null ? "" : authenticationInfo.getUserId();
    }

    /**
     * Narrowing keeps only the low 32 bits, so 4294967297L becomes 1; ids within int range pass
     * through unchanged.
     */
    private int longToInteger(long aLong) {
        Long l = Long.valueOf(aLong);
        return l.intValue();
    }

    private ArrayList<BlurbEntity> persistBlurbInfo(List<BlurbTranslationDTO> blurbTranslationDTOS, String cultureCode) {
        ArrayList<BlurbEntity> blurbs = new ArrayList<>(blurbTranslationDTOS.size());
        int cultureCodeIntegerId = persistenceManager.getCultureCodeIntegerId(cultureCode);
        // A lookup result of -1 aborts with an unchecked IllegalStateException, which reaches
        // callers outside the DataAccessException they declare.
        if (cultureCodeIntegerId == -1) {
            throw new IllegalStateException("culture code not initialized.");
        }
        for (BlurbTranslationDTO dto : blurbTranslationDTOS) {
            // Each blurb's primary key comes from the persistence manager combining the blurb id
            // with the culture's integer id; all blurbs are then saved in one saveBlurbs call.
            Long blurbPrimaryKey = persistenceManager.createBlurbPrimaryKey(dto.getId(), cultureCodeIntegerId);
            BlurbEntity blurb = new BlurbEntity(blurbPrimaryKey, dto.getId(), dto.getTranslation(), cultureCodeIntegerId);
            blurbs.add(blurb);
        }
        persistenceManager.saveBlurbs(blurbs);
        return blurbs;
    }

    private void persistEnrollmentFromResponse(List<EnrollmentDTO> enrollments, String userId) throws DataAccessException {
        List<EnrollableCourseNewEntity> enrollableCourseNewListByUser = persistenceManager.getEnrollableCourseListByUser(userId);
        // Existing enrollable courses for this user are deleted before the new ones are saved, so
        // the stored list mirrors the latest response instead of growing; removal is skipped when
        // nothing is stored.
        if (enrollableCourseNewListByUser != null && !enrollableCourseNewListByUser.isEmpty()) {
            persistenceManager.removeEnrollableCourseListByUser(userId);
        }

        List<EnrollableCourseNewEntity> enrollableCourseEntity = entityObjectMapper.enrollmentEntityFrom(enrollments, userId);
        persistenceManager.saveEnrollableCourseListForUser(enrollableCourseEntity);

        ArrayList<EnrollableLevelNewEntity> enrollableLevelEntity = new ArrayList<>();
        // Levels from every enrollment are gathered into one list and saved with a single call.
        for (EnrollmentDTO enrollmentDTO : enrollments) {
            enrollableLevelEntity.addAll(entityObjectMapper.enrollableLevelEntityFrom(enrollmentDTO));
        }
        persistenceManager.saveEnrollableLevelList(enrollableLevelEntity);
    }

    /**
     * Each setter re-fetches the user info manager from the Retrofit manager; culture comes from
     * the argument, while the other three values come from the user entity.
     */
    private void setWebServiceUserInfo(UserEntity user, String currentCultureCode) {
        retrofitManager.getUserInfoManager().setCountryCode(user.getCountryCode());
        retrofitManager.getUserInfoManager().setCultureCode(currentCultureCode);
        retrofitManager.getUserInfoManager().setPartnerCode(user.getPartnerCode());
        retrofitManager.getUserInfoManager().setSiteVersion(user.getSiteVersion());
    }

    private UserContextData userEntityToUserContextData(UserEntity user) {
        // Settings are stored on the entity as a JSON string and parsed into SettingData here.
        SettingData settings = gson.fromJson(user.getSettings(), SettingData.class);

        // Enrollable course ids start as an empty list; both callers fill them in afterwards with
        // setEnrollableCourseIds.
        @SuppressWarnings("UnnecessaryLocalVariable") UserContextData userContext = new UserContextData(
                user.getIsNewHouse(),
                user.getUserId(),
                user.getUserName(),
                user.getMemberTypeCode(),
                user.getPartnerCode(),
                user.getDivisionCode(),
                user.getEmail(),
                user.getFirstName(),
                user.getLastName(),
                user.getCountryCode(),
                user.getGender(),
                new ArrayList<Integer>(),
                user.getSiteVersion(),
                settings,
                user.getFeatures(),
                user.getLogined(),
                jsonUtil);
        return userContext;
    }

    @Override
    public UserContextData loadUserContext(String currentCultureCode, AuthenticationInfo authenticationInfo) throws DataAccessException {
        UserEntity user = persistenceManager.getLoginUser();
        List<EnrollableCourseNewEntity> enrollableCourseListByUser = persistenceManager.getEnrollableCourseListByUser(getUserId(authenticationInfo));
        // All four conditions must hold to use the database: a login user, its logged-in flag, and
        // a non-null, non-empty stored course list for this user id; otherwise the server is
        // queried.
        if (user != null && user.getLogined() && enrollableCourseListByUser != null && !enrollableCourseListByUser.isEmpty()) {
            setWebServiceUserInfo(user, currentCultureCode);
            UserContextData dataFromDatabase = userEntityToUserContextData(user);
            ArrayList<Integer> integers = new ArrayList<>();
            for (EnrollableCourseNewEntity courseNewEntity : enrollableCourseListByUser) {
                integers.add(longToInteger(courseNewEntity.getCourseId()));
            }
            dataFromDatabase.setEnrollableCourseIds(integers);
            return dataFromDatabase;
        } else {
            return getUserContextFromServer(authenticationInfo, currentCultureCode);
        }
    }

    @Override
    public UserContextData updateUserContextFromServer(String currentCultureCode, AuthenticationInfo authenticationInfo) throws DataAccessException {
        // Skips the database check entirely, so it always refreshes from the server and overwrites
        // the local user, enrollments and blurbs.
        return getUserContextFromServer(authenticationInfo, currentCultureCode);
    }
}
