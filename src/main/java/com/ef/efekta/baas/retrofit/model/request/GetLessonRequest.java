/*
 * Builds a single-lesson query: SubRequest adds one lesson id to the shared content request.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetLessonRequest extends BaseRequest {

    public GetLessonRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    public static class SubRequest extends BaseGetContentRequest {
        int lesson;

        public SubRequest(BaseGetContentRequest request, int lesson) {
            super(request);
            this.lesson = lesson;
        }
    }
}
