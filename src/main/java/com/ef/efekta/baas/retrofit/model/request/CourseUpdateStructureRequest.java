/*
 * Builds a course-structure update query for one unit: from wraps the shared content request, the
 * unit and a version string into a SubRequest and sets it as serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class CourseUpdateStructureRequest extends BaseRequest {

    public CourseUpdateStructureRequest(CourseUpdateStructureRequest.SubRequest request) {
        this.serviceRequest = request;
    }

    public static CourseUpdateStructureRequest from(BaseRequest.BaseGetContentRequest request, int unit, String version) {
        return new CourseUpdateStructureRequest(new SubRequest(request, unit, version));
    }

    public static class SubRequest extends BaseRequest.BaseGetContentRequest {
        private final int unit;
        private final String courseVersion;

        /**
         * The version argument is kept in the field courseVersion, so that is the name it carries
         * in the request.
         */
        public SubRequest(BaseRequest.BaseGetContentRequest request, int unit, String version) {
            super(request);
            this.unit = unit;
            this.courseVersion = version;
        }
    }
}
