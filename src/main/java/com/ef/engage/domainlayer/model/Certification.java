/*
 * Mutable holder for a user's sign-in credentials and identity: id or token, access token or
 * session, data store, school, member id and user id. Each value is set and read through plain
 * accessors with no checks.
 */
package com.ef.engage.domainlayer.model;

public class Certification {
    private String efIdOrToken;
    private String accessTokenOrSession;
    private String dataStore;

    private String schoolId;
    /**
     * memberId is a primitive long, so it reads 0 until setMemberId is called, while the String
     * fields stay null.
     */
    private long memberId;
    private String userEFID;

    public String getAccessTokenOrSession() {
        return accessTokenOrSession;
    }

    public String getDataStore() {
        return dataStore;
    }

    public String getEfIdOrToken() {
        return efIdOrToken;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getUserEFID() {
        return userEFID;
    }

    public void setAccessTokenOrSession(String accessTokenOrSession) {
        this.accessTokenOrSession = accessTokenOrSession;
    }

    public void setDataStore(String dataStore) {
        this.dataStore = dataStore;
    }

    public void setEfIdOrToken(String efIdOrToken) {
        this.efIdOrToken = efIdOrToken;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setUserEFID(String userEFID) {
        this.userEFID = userEFID;
    }

    @Override
    public String toString() {
        // Only the two credential strings are printed, plus schoolId when it is non-null, so a
        // missing school drops that field instead of printing null; dataStore, memberId and
        // userEFID never appear.
        if(schoolId != null)
            return "Certification{" +
                "efIdOrToken='" + efIdOrToken + '\'' +
                ", accessTokenOrSession='" + accessTokenOrSession + '\'' +
                ", schoolId='" + schoolId + '\'' +
                '}';
        else
            return "Certification{" +
                "efIdOrToken='" + efIdOrToken + '\'' +
                ", accessTokenOrSession='" + accessTokenOrSession + '\'' +
                '}';
    }
}
