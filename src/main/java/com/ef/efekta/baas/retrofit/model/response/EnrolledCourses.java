/*
 * Service reply listing enrollments, marked @JsonRequired, together with blurb translations.
 */
package com.ef.efekta.baas.retrofit.model.response;

import com.ef.engage.common.annotation.JsonRequired;

import java.util.List;

public class EnrolledCourses extends ServiceResponse {
    @JsonRequired
    List<EnrollmentDTO> enrollments;
    /**
     * Neither required nor initialized, so this field is null when the reply leaves it out.
     */
    private List<BlurbTranslationDTO> blurbTranslations;

    public List<BlurbTranslationDTO> getBlurbTranslations() {
        return blurbTranslations;
    }

    public List<EnrollmentDTO> getEnrollments() {
        return enrollments;
    }

}
