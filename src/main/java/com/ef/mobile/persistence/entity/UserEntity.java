/*
 * Holds one user's record as plain values: token strings, identity and profile fields, and a few
 * flags. It has no logic beyond storing and returning each field. Every field uses a wrapper or
 * reference type, so null means the value was never set, and a null Boolean or Integer is
 * different from false or 0.
 */
package com.ef.mobile.persistence.entity;

/**
 * Entity mapped to table USER_ENTITY.
 */
public class UserEntity {

    /**
     * Stays null until set, so code that unboxes it directly, as in if (getIsNewHouse()), throws
     * when it was never assigned.
     */
    private Boolean isNewHouse;
    private String tokenType;
    /**
     * The three token fields and tokenType are stored exactly as given; nothing here checks or
     * parses them.
     */
    private String efidToken;
    private String accessToken;
    private String userId;
    private String userName;
    private String memberTypeCode;
    private String partnerCode;
    private String divisionCode;
    private String email;
    private String firstName;
    private String lastName;
    private String countryCode;
    /**
     * Integer rather than int, so an unknown language type can be held as null instead of
     * defaulting to 0.
     */
    private Integer localLanguageType;
    private String gender;
    private String profileId;
    private String siteVersion;
    /**
     * settings and features are opaque strings here; any structure inside them is read elsewhere.
     */
    private String settings;
    /**
     * Like isNewHouse, this can be null, meaning neither logged in nor out has been recorded.
     */
    private Boolean logined;
    private String features;

    /**
     * Every field starts null, including both Boolean flags.
     */
    public UserEntity() {
    }

    /**
     * Only userId is set; all other fields stay null until their setters run.
     */
    public UserEntity(String userId) {
        this.userId = userId;
    }

    /**
     * Arguments are positional and mostly Strings, so swapping two of them still compiles but
     * stores values in the wrong fields. Their order must match the parameter list exactly.
     */
    public UserEntity(Boolean isNewHouse, String tokenType, String efidToken, String accessToken, String userId, String userName, String memberTypeCode, String partnerCode, String divisionCode, String email, String firstName, String lastName, String countryCode, Integer localLanguageType, String gender, String profileId, String siteVersion, String settings, Boolean logined, String features) {
        this.isNewHouse = isNewHouse;
        this.tokenType = tokenType;
        this.efidToken = efidToken;
        this.accessToken = accessToken;
        this.userId = userId;
        this.userName = userName;
        this.memberTypeCode = memberTypeCode;
        this.partnerCode = partnerCode;
        this.divisionCode = divisionCode;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.countryCode = countryCode;
        this.localLanguageType = localLanguageType;
        this.gender = gender;
        this.profileId = profileId;
        this.siteVersion = siteVersion;
        this.settings = settings;
        this.logined = logined;
        this.features = features;
    }

    /**
     * Returns the stored Boolean as is, which can be null; callers should compare with
     * Boolean.TRUE.equals rather than unbox.
     */
    public Boolean getIsNewHouse() {
        return isNewHouse;
    }

    public void setIsNewHouse(Boolean isNewHouse) {
        this.isNewHouse = isNewHouse;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getEfidToken() {
        return efidToken;
    }

    public void setEfidToken(String efidToken) {
        this.efidToken = efidToken;
    }

    /**
     * Returns the same String instance that was set; Strings are immutable, so no copy is needed.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * userId is the only field the one-argument constructor fills in.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMemberTypeCode() {
        return memberTypeCode;
    }

    public void setMemberTypeCode(String memberTypeCode) {
        this.memberTypeCode = memberTypeCode;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Null when no language type has been recorded.
     */
    public Integer getLocalLanguageType() {
        return localLanguageType;
    }

    public void setLocalLanguageType(Integer localLanguageType) {
        this.localLanguageType = localLanguageType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getSiteVersion() {
        return siteVersion;
    }

    public void setSiteVersion(String siteVersion) {
        this.siteVersion = siteVersion;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    /**
     * Can return null as well as true or false.
     */
    public Boolean getLogined() {
        return logined;
    }

    public void setLogined(Boolean logined) {
        this.logined = logined;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

}
