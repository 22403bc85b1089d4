/*
 * Wraps a content request into a preview request for a single activity: from passes the shared
 * request to SubRequest, whose contentIds holds only the given id and whose isPreview is always
 * true, then sets it as serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class ActivityPreviewRequest extends BaseRequest {
    @SuppressWarnings("WeakerAccess")
    ActivityPreviewRequest(SubRequest serviceRequest) {
        super();
        this.serviceRequest = serviceRequest;
    }

    public static ActivityPreviewRequest from(BaseGetContentRequest request, int activityId) {
        return new ActivityPreviewRequest(new SubRequest(request, activityId));
    }

    @SuppressWarnings("WeakerAccess")
    static class SubRequest extends BaseGetContentRequest {

        int[] contentIds;
        final boolean isPreview;

        public SubRequest(BaseGetContentRequest request, int activityId) {
            super(request);
            this.contentIds = new int[]{activityId};
            this.isPreview = true;
        }
    }
}
