/*
 * Holds session and locale details for one user in plain mutable fields with a getter and setter
 * each. Nothing is checked or derived: the strings stay null, newHouse false and productId 0 until
 * their setters run. Its productId is stored apart from the static one in AppConfig and the one in
 * RetrofitConfig, and nothing here keeps them in step.
 */
package com.ef.engage.common;

public class UserInfoManager {

    private String efidOrToken;
    private String accessKeyOrSession;
    private boolean newHouse;
    private String siteVersion;
    private String partnerCode;
    private String countryCode;
    private String cultureCode;
    private int productId;

    public UserInfoManager() {
    }

    public String getAccessKeyOrSession() {
        return accessKeyOrSession;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCultureCode() {
        return cultureCode;
    }

    public String getEfidOrToken() {
        return efidOrToken;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public int getProductId() {
        return productId;
    }

    public String getSiteVersion() {
        return siteVersion;
    }

    public boolean isNewHouse() {
        return newHouse;
    }

    public void setAccessKeyOrSession(String accessKeyOrSession) {
        this.accessKeyOrSession = accessKeyOrSession;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCultureCode(String cultureCode) {
        this.cultureCode = cultureCode;
    }

    public void setEfidOrToken(String efidOrToken) {
        this.efidOrToken = efidOrToken;
    }

    public void setNewHouse(boolean newHouse) {
        this.newHouse = newHouse;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSiteVersion(String siteVersion) {
        this.siteVersion = siteVersion;
    }

}
