/*
 * Represents the signed-in user. It wraps a UserContextData, whose profile fields it reads and
 * writes directly, and adds the course list, the current enrolled course, language, preferences
 * and an initialized flag. setUserContextData has to run before most accessors, because only
 * getContentVersion and getMaxCourseVersion check the context for null. setEnrollableCourses
 * chooses the current course, and the level lookups then go through it.
 */
package com.ef.engage.domainlayer.model;

import com.ef.core.datalayer.repository.data.CultureCodeData;
import com.ef.core.datalayer.repository.data.SettingData;
import com.ef.core.datalayer.repository.data.UserContextData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** User entity which wrapping fields from UserContextData */
public class User {
    /**
     * Set only through setUserContextData. Getters and setters such as getEmail or setFirstName
     * dereference it without a null check.
     */
    private UserContextData userContextData;
    private EnrollableCourse currentEnrollableCourse;
    private Language language;
    /**
     * Starts as an empty Preferences, so getPreferences returns an object even before
     * setPreferences is called.
     */
    private Preferences preferences = new Preferences();
    /**
     * Package-private and set only through setUserInitialized. It records a flag and does not
     * check any other field.
     */
    boolean init = false;

    public List<EnrollableCourse> getEnrollableCourses() {
        return enrollableCourses;
    }

    /**
     * The list instance is kept for the object's lifetime. setEnrollableCourses replaces its
     * contents, and getEnrollableCourses returns this same list.
     */
    private List<EnrollableCourse> enrollableCourses = new ArrayList<EnrollableCourse>();

    public User() {
    }

    public String getContentVersion() {
        // An empty string stands in when no context has been set yet.
        return userContextData != null ? userContextData.getSiteVersion() : "";
    }

    public String getCountryCode() {
        return userContextData.getCountryCode();
    }

    public EnrollableCourse getCurrentEnrolledCourse() {
        return currentEnrollableCourse;
    }

    public EnrollableLevel getCurrentEnrolledLevel() {
        // Null when no course is enrolled; otherwise it defers to that course's current level.
        return getCurrentEnrolledCourse() != null ? getCurrentEnrolledCourse()
                .getCurrentEnrollableLevel() : null;
    }

    public Language getCurrentLanguage() {
        return language;
    }

    public String getDivisionCode() {
        return userContextData.getDivisionCode();
    }

    public String getEmail() {
        return userContextData.getEmail();
    }

    /**
     * Linear search over the current course's levels only. It returns null when no course is
     * current or no level id matches.
     */
    public EnrollableLevel getEnrollableLevelById(int levelId) {
        if (getCurrentEnrolledCourse() != null) {
            for (EnrollableLevel level : getCurrentEnrolledCourse().getEnrollableLevels()) {
                if (level.getLevelId() == levelId) {
                    return level;
                }
            }
        }
        return null;
    }

    public Map getFeaturesMap() {
        return userContextData.getFeaturesMap();
    }

    public String getFirstName() {
        return userContextData.getFirstName();
    }

    public String getGender() {
        return userContextData.getGender();
    }

    public String getLastName() {
        return userContextData.getLastName();
    }

    public String getMaxCourseVersion() {
        // Needs all three of the current course, the context and its setting data; if any is
        // missing it returns null instead of querying by course id.
        if (currentEnrollableCourse != null && userContextData != null
                && userContextData.getSettingData() != null) {
            return userContextData.getSettingData().getMaxCourseVersion(
                    currentEnrollableCourse.getCourseId());
        } else {
            return null;
        }
    }

    public String getMemberId() {
        return userContextData.getUserId();
    }

    public String getMemberTypeCode() {
        return userContextData.getMemberTypeCode();
    }

    public String getPartnerCode() {
        return userContextData.getPartnerCode();
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public SettingData getSettings() {
        return userContextData.getSettingData();
    }

    public String getUserId() {
        return userContextData.getUserId();
    }

    public String getUserName() {
        return userContextData.getUserName();
    }

    public boolean hasMybooking() {
        Map featureMap = getFeaturesMap();
        // A null or empty feature map gives false; otherwise only a Boolean TRUE value counts, so
        // a String "true" is false.
        if (featureMap != null && !featureMap.isEmpty()) {
            // A non-empty map without the key also returns false.
            return Boolean.TRUE.equals(featureMap.get("myBooking"));
        } else
            return false;
    }

    public boolean hasWritingFeedback() {
        Map featureMap = getFeaturesMap();
        if (featureMap != null && !featureMap.isEmpty()) {
            // As in hasMybooking, a non-empty map without the feedbackWriting key returns false.
            return Boolean.TRUE.equals(featureMap.get("feedbackWriting"));
        } else
            return false;
    }

    public boolean isNewHouse() {
        return userContextData.isNewHouse();
    }

    public boolean isUserInitialized() {
        return init;
    }

    public void setEmail(String email) {
        userContextData.setEmail(email);
    }

    /** Set enrollable course list. */
    public void setEnrollableCourses(List<EnrollableCourse> enrollableCourses) {
        // The old contents are cleared first, so a null argument leaves the list empty and
        // currentEnrollableCourse unchanged.
        if (this.enrollableCourses.size() > 0) {
            this.enrollableCourses.clear();
        }
        if (enrollableCourses != null) {
            this.enrollableCourses.addAll(enrollableCourses);
        } else {
            return;
        }
        // Every enrolled course overwrites the previous pick, so the last one wins: for A
        // (enrolled), B, C (enrolled) the current course is C. If none is enrolled, the earlier
        // current course stays.
        for (EnrollableCourse enCourse : enrollableCourses) {
            if (enCourse.isEnrolled()) {
                currentEnrollableCourse = enCourse;
            }
        }
    }

    public void setFirstName(String firstName) {
        userContextData.setFirstName(firstName);
    }

    public void setGender(String gender) {
        userContextData.setGender(gender);
    }

    public void setLanguage(CultureCodeData cultureCodeData) {
        // Each call wraps the culture code in a new Language and replaces the previous one.
        language = new Language(cultureCodeData);
    }

    public void setLastName(String lastName) {
        // Writes through setLastName on the context data.
        userContextData.setLastName(lastName);
    }

    public void setMemberTypeCode(String memberTypeCode) {
        userContextData.setMemberTypeCode(memberTypeCode);
    }

    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    public void setUserContextData(UserContextData userContextData) {
        this.userContextData = userContextData;
    }

    public void setUserInitialized(boolean init) {
        this.init = init;
    }

    public void setUserName(String userName) {
        userContextData.setUserName(userName);
    }
}
