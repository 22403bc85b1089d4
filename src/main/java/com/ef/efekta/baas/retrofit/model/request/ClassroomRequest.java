/*
 * Builds a classroom query: SubRequest passes the shared request to its base constructor and adds
 * arrays of type strings and unit ids, and the outer constructor sets it as serviceRequest.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class ClassroomRequest extends BaseRequest {
    public ClassroomRequest(SubRequest request) {
        super();
        this.serviceRequest = request;
    }

    @SuppressWarnings("WeakerAccess")
    public static class SubRequest extends BaseGetContentRequest {
        private String[] type;
        private int[] unitIds;

        public SubRequest(BaseGetContentRequest request, String[] type, int[] unitIds) {
            super(request);
            this.type = type;
            this.unitIds = unitIds;
        }
    }


}
