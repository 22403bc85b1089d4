/*
 * Builds a progress query: SubRequest adds a last-update timestamp and arrays of level, unit,
 * lesson and module ids to the shared content request.
 */
package com.ef.efekta.baas.retrofit.model.request;

@SuppressWarnings("ALL")
public class GetProgressRequest extends BaseRequest {

    public GetProgressRequest(SubRequest request) {
        this.serviceRequest = request;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class SubRequest extends BaseGetContentRequest {
        long lastUpdateTimeStamp;
        int[] levels;
        int[] units;
        int[] lessons;
        int[] modules;

        // lastUpdate is stored as lastUpdateTimeStamp; the arrays are kept by reference, so
        // changing them later changes the request.
        public SubRequest(BaseGetContentRequest request, long lastUpdate, int[] levels, int[] units, int[] lessons, int[] modules) {
            super(request);
            this.lastUpdateTimeStamp = lastUpdate;
            this.levels = levels;
            this.units = units;
            this.lessons = lessons;
            this.modules = modules;
        }
    }
}
