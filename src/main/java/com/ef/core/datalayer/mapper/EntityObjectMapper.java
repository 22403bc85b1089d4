/*
 * Converts backend response DTOs into persistence entities: culture codes, enrolled courses and
 * their levels, and the user's profile and settings. Each method builds new entities from its
 * input, except updateUserEntity, which changes the entity passed in. getDefaultCultureCodeEntity
 * picks the single culture code to use for a device language.
 */
package com.ef.core.datalayer.mapper;

import android.text.TextUtils;

import com.ef.core.datalayer.util.StringUtil;
import com.ef.efekta.baas.retrofit.model.response.CultureCodeDTO;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentDTO;
import com.ef.efekta.baas.retrofit.model.response.EnrollmentLevelDTO;
import com.ef.efekta.baas.retrofit.model.response.ProfileDTO;
import com.ef.efekta.baas.retrofit.model.response.SettingsDTO;
import com.ef.efekta.baas.retrofit.model.response.StudyContextDTO;
import com.ef.mobile.persistence.entity.CultureCodeEntity;
import com.ef.mobile.persistence.entity.EnrollableCourseNewEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntity;
import com.ef.mobile.persistence.entity.UserEntity;
import com.ef.mobile.persistence.util.EnrollmentBuilder;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EntityObjectMapper {

    /**
     * Copies the code and display name of each DTO into a new entity, keeping input order; an
     * empty list gives an empty result.
     */
    public List<CultureCodeEntity> cultureCodeEntitiesFrom(List<CultureCodeDTO> cultureCodeDTOList) {
        List<CultureCodeEntity> list = new ArrayList<>();
        for (CultureCodeDTO dto : cultureCodeDTOList) {
            CultureCodeEntity item = new CultureCodeEntity();
            item.setCultureCode(dto.getCultureCode());
            item.setDisplayName(dto.getDisplayName());
            list.add(item);
        }
        return list;
    }

    /**
     * Builds one level entity per level in the enrollment, each tagged with the enrollment's
     * course id. The blurb id is the value StringUtil.getBlurbId returns for the level display
     * name, stored as text.
     */
    public List<EnrollableLevelNewEntity> enrollableLevelEntityFrom(EnrollmentDTO enrollmentDTO) {
        ArrayList<EnrollableLevelNewEntity> list = new ArrayList<>();
        List<EnrollmentLevelDTO> levels = enrollmentDTO.getLevels();
        StringUtil strUtil = new StringUtil();


        for (EnrollmentLevelDTO enrollmentLevelDTO : levels) {
            int id = enrollmentLevelDTO.getLevelId();
            boolean isCurrent = enrollmentLevelDTO.isCurrent();
            int orderId = enrollmentLevelDTO.getOrderId();
            String blurbId = String.valueOf(strUtil.getBlurbId(enrollmentLevelDTO.getLevelDisplayName()));
            String imgPath = enrollmentLevelDTO.getImagePath();
            String state = enrollmentLevelDTO.getState();
            int unitId = enrollmentLevelDTO.getUnitId();

            list.add(EnrollmentBuilder.genEnrollmentLevelEntity(id, isCurrent, orderId, blurbId, imgPath, state, unitId, enrollmentDTO.getCourseId()));
        }
        return list;
    }

    /**
     * Makes one course entity per enrollment, all tied to the given userId, with the course name
     * turned into a blurb id the same way as level names.
     */
    public List<EnrollableCourseNewEntity> enrollmentEntityFrom(List<EnrollmentDTO> enrollmentList, String userId) {
        ArrayList<EnrollableCourseNewEntity> enrollableCourseEntities = new ArrayList<>();
        StringUtil strUtil = new StringUtil();

        for (EnrollmentDTO dto : enrollmentList) {
            enrollableCourseEntities.add(EnrollmentBuilder.genEnrollmentCourseEntity(dto.getCourseId(), userId, dto.getCourseTypeCode(), String.valueOf(strUtil.getBlurbId(dto.getCourseName()))));

        }
        return enrollableCourseEntities;
    }

    /**
     * Chooses in three passes: an exact case-insensitive match on the full code, then the first
     * entry whose part before the first hyphen matches, then en/English. For example, pt-BR
     * against [pt-PT, en] fails the first pass and returns pt-PT in the second.
     */
    public CultureCodeEntity getDefaultCultureCodeEntity(String deviceLang, List<CultureCodeDTO> cultureCodeDetailViewItems) {

        // An empty device language, or a null or empty list, fails here with
        // IllegalArgumentException.
        Preconditions.checkArgument(!(TextUtils.isEmpty(deviceLang) || cultureCodeDetailViewItems == null || cultureCodeDetailViewItems.isEmpty()));

        String bestMatchCultureCode = "";
        String bestMatchLangName = "";

        for (CultureCodeDTO entity : cultureCodeDetailViewItems) {
            if (deviceLang.equalsIgnoreCase(entity.getCultureCode())) {
                bestMatchCultureCode = entity.getCultureCode();
                bestMatchLangName = entity.getDisplayName();
                break;
            }
        }

        if (bestMatchCultureCode.isEmpty()) {
            for (CultureCodeDTO entity : cultureCodeDetailViewItems) {
                String foo = deviceLang.split("-")[0];
                String bar = entity.getCultureCode().split("-")[0];
                if (foo.equalsIgnoreCase(bar)) {
                    bestMatchCultureCode = entity.getCultureCode();
                    bestMatchLangName = entity.getDisplayName();
                    break;
                }
            }
        }

        if (bestMatchCultureCode.isEmpty()) {
            bestMatchCultureCode = "en";
            bestMatchLangName = "English";
        }

        // The result always uses id 1, whichever entry matched.
        return new CultureCodeEntity(1L, bestMatchCultureCode, bestMatchLangName);
    }

    /**
     * Changes userEntity in place, setting partner and country code from the profile. Settings are
     * written as Gson JSON only when present, so a missing settings object leaves the entity's
     * settings unchanged.
     */
    public void updateUserEntity(UserEntity userEntity, StudyContextDTO studyContextDTO) {
        ProfileDTO profile = studyContextDTO.getProfile();
        userEntity.setPartnerCode(profile.getPartnerCode());
        userEntity.setCountryCode(profile.getCountryCode());
        userEntity.setSiteVersion(userEntity.getSiteVersion());

        SettingsDTO settingsDTO = studyContextDTO.getBootstrap().getSettings();
        if (settingsDTO != null) {
            userEntity.setSettings(new Gson().toJson(settingsDTO));
        }
    }
}
