/*
 * Builds a writing feedback request for one or many answers: both from overloads wrap the shared
 * content request and the answers into a SubRequest, which copies the answers into its own list.
 */
package com.ef.efekta.baas.retrofit.model.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetWritingFeedbackRequest extends BaseRequest {

    public GetWritingFeedbackRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    public static GetWritingFeedbackRequest from(BaseGetContentRequest request, WritingActivityAnswer answer) {
        // Arrays.asList makes a one-element list, e.g. answer A becomes [A].
        return new GetWritingFeedbackRequest(new SubRequest(request, Arrays.asList(answer)));
    }

    public static GetWritingFeedbackRequest from(BaseGetContentRequest request, List<WritingActivityAnswer> answers) {
        return new GetWritingFeedbackRequest(new SubRequest(request, answers));
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest extends BaseGetContentRequest {
        private List<WritingActivityAnswer> activities = new ArrayList<>();

        public SubRequest(BaseGetContentRequest request, List<WritingActivityAnswer> answers) {
            super(request);
            // addAll copies the elements, so later changes to the caller's list do not reach the
            // request; a null list throws NullPointerException.
            activities.addAll(answers);
        }

    }
}
