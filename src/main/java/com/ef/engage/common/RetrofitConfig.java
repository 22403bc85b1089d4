/*
 * Holds one process-wide network setup made by init: base URLs, app identity, a debug flag, a
 * school id and a mutable header map. The URLs other than baseUrl and all identity values are
 * fixed once init builds the object. Headers stay null until setHeaders or updateHeaders supplies
 * a map, and removeHeader and updateHeaders then change that same map in place.
 */
package com.ef.engage.common;

import java.util.HashMap;
import java.util.Map;

public class RetrofitConfig {

    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static RetrofitConfig instance;

    private String baseUrl;
    private String newHouseBaseUrl;
    private String schoolBaseUrl;
    private Map<String, String> headers;

    final int productId;
    final String platform;
    final String appVersion;
    final boolean debug;
    final String schoolId;

    private RetrofitConfig(String baseUrl,
                          String newHouseBaseUrl,
                          String schoolBaseUrl,
                          int productId,
                          String platform,
                          String appVersion,
                          boolean debug,
                          String schoolId) {
        this.baseUrl = baseUrl;
        this.newHouseBaseUrl = newHouseBaseUrl;
        this.schoolBaseUrl = schoolBaseUrl;
        this.productId = productId;
        this.platform = platform;
        this.appVersion = appVersion;
        this.debug = debug;
        this.schoolId = schoolId;
    }

    public static RetrofitConfig getInstance() {
        return instance;
    }

    public static void init(String baseUrl,
                            String newHouseBaseUrl,
                            String schoolBaseUrl,
                            int productId,
                            String platform,
                            String appVersion,
                            boolean debug,
                            String schoolId) {

        // Each call replaces the instance, so code still holding the earlier object keeps its old
        // values.
        instance = new RetrofitConfig(baseUrl,
                newHouseBaseUrl,
                schoolBaseUrl,
                productId,
                platform,
                appVersion,
                debug,
                schoolId);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Map<String, String> getHeaders() {
        // With no map set, this returns a new empty HashMap that this object does not keep, so
        // entries put into it are lost.
        return headers == null ? new HashMap<>() : headers;
    }

    public String getNewHouseBaseUrl() {
        return newHouseBaseUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public int getProductId() {
        return productId;
    }

    public String getSchoolBaseUrl() {
        return schoolBaseUrl;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Does nothing if setHeaders was never called, because headers is still null
     * here.
     */
    public void removeHeader(String key) {
        if (headers != null) {
            headers.remove(key);
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Keeps the caller's map itself, so later changes by the caller and by updateHeaders or
     * removeHeader act on the same map.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * If setHeaders has not run yet, this starts a new headers map first.
     */
    public void updateHeaders(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

}
