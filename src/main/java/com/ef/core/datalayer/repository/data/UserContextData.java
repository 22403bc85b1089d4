/*
 * Describes the signed-in user: identity, names, partner and division codes, country, enrollable
 * courses, site version, a SettingData and a features map parsed from JSON. The full constructor
 * turns the features JSON into a map with the given JsonUtil. That JsonUtil is kept so
 * setFeaturesMap can parse again later. Equality and hash codes cover every field except the
 * JsonUtil, so two contexts holding the same data compare equal whichever parser they carry.
 */
package com.ef.core.datalayer.repository.data;

import com.ef.core.datalayer.util.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class UserContextData {

    // Null after the no-argument constructor; setFeaturesMap checks for this before parsing.
    private final JsonUtil jsonUtil;
    private boolean isNewHouse;
    private String userId;
    private String userName;
    private String memberTypeCode;
    private String partnerCode;
    private String divisionCode;
    private String email;
    private String firstName;
    private String lastName;
    private String countryCode;
    private String gender;
    private List<Integer> enrollableCourseIds;
    private String siteVersion;
    private SettingData settingData;
    // Raw Map exactly as returned by JsonUtil.jsonStrToMap; its key and value types are not fixed
    // here.
    private Map featuresMap;
    private boolean logined;

    // Leaves every field at its default and jsonUtil null, so calls to setFeaturesMap have no
    // effect on such an instance.
    public UserContextData() {
        this.jsonUtil = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes with getClass, so an instance of a subclass is never equal to a
        // plain UserContextData.
        if (o == null || UserContextData.class != o.getClass()) return false;
        UserContextData that = (UserContextData) o;
        // settingData is compared with SettingData.equals, which that class does not override. Two
        // contexts are therefore equal only when they share the same SettingData object; equal
        // settings in separate objects are not enough.
        return logined == that.logined
                && isNewHouse == that.isNewHouse
                && Objects.equals(userId, that.userId)
                && Objects.equals(userName, that.userName)
                && Objects.equals(memberTypeCode, that.memberTypeCode)
                && Objects.equals(partnerCode, that.partnerCode)
                && Objects.equals(divisionCode, that.divisionCode)
                && Objects.equals(email, that.email)
                && Objects.equals(firstName, that.firstName)
                && Objects.equals(lastName, that.lastName)
                && Objects.equals(countryCode, that.countryCode)
                && Objects.equals(gender, that.gender)
                && Objects.equals(enrollableCourseIds, that.enrollableCourseIds)
                && Objects.equals(siteVersion, that.siteVersion)
                && Objects.equals(featuresMap, that.featuresMap)
                && Objects.equals(settingData, that.settingData);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public String getEmail() {
        return email;
    }

    public List<Integer> getEnrollableCourseIds() {
        return enrollableCourseIds;
    }

    public Map getFeaturesMap() {
        return featuresMap;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMemberTypeCode() {
        return memberTypeCode;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public SettingData getSettingData() {
        return settingData;
    }

    public String getSiteVersion() {
        return siteVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, so equal objects get equal hash
        // codes. A setter call changes the hash, so an instance should not be changed while it is
        // held in a hash-based set or used as a map key.
        return Objects.hash(userId, userName, memberTypeCode, partnerCode, divisionCode,
                email, firstName, lastName, countryCode, gender, enrollableCourseIds,
                siteVersion, logined, isNewHouse, featuresMap, settingData);
    }

    public boolean isLogined() {
        return logined;
    }

    public boolean isNewHouse() {
        return isNewHouse;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnrollableCourseIds(List<Integer> enrollableCourseIds) {
        this.enrollableCourseIds = enrollableCourseIds;
    }

    // Takes a JSON string, not a map, and replaces featuresMap with the parsed result. When
    // jsonUtil is null the call is ignored and the old map stays.
    public void setFeaturesMap(String featuresJson) {
        if (jsonUtil != null) {
            featuresMap = jsonUtil.jsonStrToMap(featuresJson);
        }
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public void setMemberTypeCode(String memberTypeCode) {
        this.memberTypeCode = memberTypeCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setSettingData(SettingData settingData) {
        this.settingData = settingData;
    }

    public void setSiteVersion(String siteVersion) {
        this.siteVersion = siteVersion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    

    // jsonUtil must be non-null, since it is dereferenced to parse featuresJson. userId and
    // isNewHouse can be set only here, because neither has a setter.
    public UserContextData(boolean isNewHouse, String userId, String userName,
                           String memberTypeCode, String partnerCode, String divisionCode,
                           String email, String firstName, String lastName, String countryCode,
                           String gender, List<Integer> enrollableCourseIds,
                           String siteVersion, SettingData settingData,
                           String featuresJson, boolean logined, JsonUtil jsonUtil) {

        this.jsonUtil = jsonUtil;
        this.isNewHouse = isNewHouse;
        this.userId = userId;
        this.userName = userName;
        this.memberTypeCode = memberTypeCode;
        this.partnerCode = partnerCode;
        this.divisionCode = divisionCode;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.countryCode = countryCode;
        this.gender = gender;
        this.enrollableCourseIds = enrollableCourseIds;
        this.siteVersion = siteVersion;
        this.settingData = settingData;
        this.featuresMap = jsonUtil.jsonStrToMap(featuresJson);
        this.logined = logined;
    }

}
