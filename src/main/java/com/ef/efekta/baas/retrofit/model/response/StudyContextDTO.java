/*
 * Holds the parts of a study context as plain fields, each with a getter and a setter, so they can
 * be filled one at a time and read back unchanged. No setter copies or checks its argument. A
 * field therefore stays null until it is set, and a list or set passed in is shared with whoever
 * passed it.
 */
package com.ef.efekta.baas.retrofit.model.response;

import java.util.List;
import java.util.Set;

/**
 * The user's study context, assembled by StudyContextDeserializer: site version, profile,
 * settings, feature flags (raw JSON), enrollments, supported course types and blurbs.
 */
public class StudyContextDTO {
    private String siteVersion;
    private ProfileDTO profile;
    private BootstrapDTO bootstrap;
    private String features;
    private List<EnrollmentDTO> enrollments;
    /**
     * Being a set, a course type listed twice is held once.
     */
    private Set<String> supportedCourseTypes;
    private List<BlurbTranslationDTO> blurbTranslations;

    public String getSiteVersion() {
        return siteVersion;
    }

    public void setSiteVersion(String siteVersion) {
        this.siteVersion = siteVersion;
    }

    public ProfileDTO getProfile() {
        return profile;
    }

    public void setProfile(ProfileDTO profile) {
        this.profile = profile;
    }

    public BootstrapDTO getBootstrap() {
        return bootstrap;
    }

    public void setBootstrap(BootstrapDTO bootstrap) {
        this.bootstrap = bootstrap;
    }

    /**
     * Returns the stored string as it is, with no parsing, so each caller decodes the flags
     * itself.
     */
    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public List<EnrollmentDTO> getEnrollments() {
        return enrollments;
    }

    public void setEnrollments(List<EnrollmentDTO> enrollments) {
        this.enrollments = enrollments;
    }

    public Set<String> getSupportedCourseTypes() {
        return supportedCourseTypes;
    }

    public void setSupportedCourseTypes(Set<String> supportedCourseTypes) {
        this.supportedCourseTypes = supportedCourseTypes;
    }

    public List<BlurbTranslationDTO> getBlurbTranslations() {
        return blurbTranslations;
    }

    public void setBlurbTranslations(List<BlurbTranslationDTO> blurbTranslations) {
        this.blurbTranslations = blurbTranslations;
    }
}
