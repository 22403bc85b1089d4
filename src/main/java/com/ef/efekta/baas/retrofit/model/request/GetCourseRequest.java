/*
 * Builds a single-course query: SubRequest adds a course string to the shared content request, and
 * the outer constructor stores it as serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetCourseRequest extends BaseRequest {

    public GetCourseRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest extends BaseGetContentRequest {
        String course;

        public SubRequest(BaseGetContentRequest request, String course) {
            super(request);
            this.course = course;
        }
    }

}
