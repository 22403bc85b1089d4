/*
 * Holds one process-wide API base and turns relative paths into full URLs against it.
 */
package com.ef.efekta.baas.retrofit;

public class ApiPathResolver {

    private static ApiPathResolver INSTANCE;

    private String apiBase;

    public static ApiPathResolver getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ApiPathResolver();
        }
        return INSTANCE;
    }

    public String getApiBase() {
        return apiBase;
    }

    /**
     * Paths starting with "http" pass through unchanged; otherwise exactly one slash joins base
     * and path, so with base B both "v1/x" and "/v1/x" give "B/v1/x".
     */
    public String getApiUrl(String path) {
        if (path.startsWith("http")) {
            return path;
        }

        if (path.startsWith("/")) {
            return apiBase + path;
        } else {
            return apiBase + "/" + path;
        }
    }

    public void setApiBase(String apiBase) {
        this.apiBase = apiBase;
    }

    public String getApiUrl(String apiPath, String query) {
        return getApiUrl(apiPath + "?" + query);
    }

}
