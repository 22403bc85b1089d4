/*
 * Builds path strings from one static root that init sets. init must run first: until then rootDir
 * is null and every getter's result starts with the text "null", since StringBuilder appends null
 * that way. Only isWebContainerVersionExist touches the disk; every other method just concatenates
 * strings.
 */
package com.ef.evc.classroom.common;

import android.text.TextUtils;

import java.io.File;

public class LocalPathResolver {
    private static final String ASR_HMM_DIR = "/efoffline/asr/hmm";
    private static final String ASR_SYNC_DIR = "/efoffline/asr/sync";
    private static final String BASE_DIR = "/efoffline";
    private static final String EFOFFLINE_OFFLINE_PACKAGE_DIR = "/efoffline/offline-package";
    private static final String LANGUAGE_DIR = "/efoffline/language";
    private static final String PROFILE_DIR = "/efoffline/profile";
    private static final String TAG = "LocalPathResolver";
    /**
     * Process-wide; each init call overwrites it, so the last call wins for all later getters.
     */
    private static String rootDir;

    /**
     * rootDir already ends in /efoffline, so after init("/data/app") this gives
     * /data/app/efoffline/efoffline/asr/hmm. The other /efoffline getters follow the same pattern.
     */
    public static String getAsrHMMDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(rootDir);
        builder.append("/efoffline/asr/hmm");
        return builder.toString();
    }

    public static String getAsrSyncDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(rootDir);
        builder.append("/efoffline/asr/sync");
        return builder.toString();
    }

    public static String getBaseDir() {
        return rootDir;
    }

    public static String getLanguageDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(rootDir);
        builder.append("/efoffline/language");
        return builder.toString();
    }

    public static String getOfflinePackageDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(rootDir);
        builder.append("/efoffline/offline-package");
        return builder.toString();
    }

    public static String getProfileDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(rootDir);
        builder.append("/efoffline/profile");
        return builder.toString();
    }

    /**
     * With version v3 the result is rootDir + /WebContent/v3/. isWebContainerVersionExist relies
     * on the trailing slash when it appends index.html, and a null version appears as the text
     * null.
     */
    public static String getWebContainerPath(String version) {
        StringBuilder baseBuilder = new StringBuilder();
        baseBuilder.append(rootDir);
        baseBuilder.append("/WebContent");
        String webContentDir = baseBuilder.toString();
        StringBuilder builder = new StringBuilder();
        builder.append(webContentDir);
        builder.append("/");
        builder.append(version);
        builder.append("/");
        return builder.toString();
    }

    public static String getWhiteBoardResourceBasePath() {
        StringBuilder builder = new StringBuilder();
        builder.append(rootDir);
        builder.append("/WhiteboardResource");
        return builder.toString();
    }

    public static String getWhiteBoardResourceIndexHtmlPath(String resource) {
        StringBuilder builder = new StringBuilder();
        builder.append(getWhiteBoardResourcePath(resource));
        builder.append("/index.html");
        return builder.toString();
    }

    /**
     * The API version is added as a bare query string, so resource r and version 2 give
     * rootDir/WhiteboardResource/r/index.html?2.
     */
    public static String getWhiteBoardResourceIndexHtmlPathWithApiVersion(String resource, String apiVersion) {
        StringBuilder builder = new StringBuilder();
        builder.append(getWhiteBoardResourceIndexHtmlPath(resource));
        builder.append("?");
        builder.append(apiVersion);
        return builder.toString();
    }

    public static String getWhiteBoardResourcePath(String resource) {
        StringBuilder builder = new StringBuilder();
        builder.append(getWhiteBoardResourceBasePath());
        builder.append("/");
        builder.append(resource);
        return builder.toString();
    }

    /**
     * basePath is used as given, so a trailing slash in it doubles the slash before efoffline.
     */
    public static void init(String basePath) {
        StringBuilder builder = new StringBuilder();
        builder.append(basePath);
        builder.append("/efoffline");
        rootDir = builder.toString();
    }

    /**
     * A null or empty version gives false without touching the disk, and any exception during the
     * check also gives false.
     */
    public static boolean isWebContainerVersionExist(String webContainerVersion) {
        if(TextUtils.isEmpty(webContainerVersion)) {
            return false;
        }

        boolean exists;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(getWebContainerPath(webContainerVersion));
            builder.append("index.html");
            exists = (new File(builder.toString())).exists();
        } catch (Exception e) {
            e.printStackTrace();
            exists = false;
        }
        return exists;
    }
}
