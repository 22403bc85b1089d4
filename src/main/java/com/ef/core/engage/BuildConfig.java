package com.ef.core.engage;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ef.core.engage.englishtown";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "englishtownLive";
  public static final String FLAVOR_product = "englishtown";
  public static final String FLAVOR_environment = "live";
  public static final int VERSION_CODE = 67;
  public static final String VERSION_NAME = "4.5.0";
  // Fields from the variant
  public static final String BUILD_DATE = "2021/09/13 10:31:16";
  public static final String GIT_BRANCH = "HEAD";
  public static final String GIT_COMMIT_ID = "29bae93ce";
  public static final boolean GIT_DIRTY = Boolean.parseBoolean("false");
}
