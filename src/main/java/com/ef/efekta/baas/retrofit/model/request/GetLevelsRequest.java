/*
 * Builds a multi-level query: SubRequest adds an array of level ids to the shared content request.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetLevelsRequest extends BaseRequest {

    public GetLevelsRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    public static class SubRequest extends BaseGetContentRequest {
        /**
         * Starts at 375 for every instance; no constructor argument sets it.
         */
        int course = 375;
        int[] levelIds;

        public SubRequest(BaseGetContentRequest request, int[] levelIds) {
            super(request);
            this.levelIds = levelIds;
        }
    }
}
