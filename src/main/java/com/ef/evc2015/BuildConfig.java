package com.ef.evc2015;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "engage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qa-debug";
  public static final int VERSION_CODE = 2109131031;
  public static final String VERSION_NAME = "3.1.0.3300";
  public static final String LIBRARY_PACKAGE_NAME = "com.ef.evc2015";
  public static final String BUILD_DATE = "2021/09/13 10:31:17";
  public static final String GIT_COMMIT_ID = "29bae93ce";
  public static final String GIT_BRANCH = "HEAD";
  public static final boolean GIT_DIRTY = Boolean.parseBoolean("false");
}
