/*
 * Gathers action name strings, each built by appending a dot and an action name to one shared
 * prefix.
 */
package com.ef.core.engage.ui.utils;

public class ActivityHelper {

  /**
   * Every action constant below is this prefix plus a suffix, so changing it renames all of them
   * at once.
   */
  protected static final String APP_PREFIX = "com.ef.core.engage.englishtown";

  public static final String ACTION_LOGIN = APP_PREFIX + ".ACTION_LOGIN";

  public static final String ACTION_LOGIN_NO_PW = APP_PREFIX + ".ACTION_LOGIN_NO_PW";

  public static final String ACTION_REBOOT = APP_PREFIX + ".ACTION_REBOOT";

  public static final String ACTION_VIEW_MODULE = APP_PREFIX + ".ACTION_VIEW_MODULE";
  public static final String ACTION_VIEW_LEVEL = APP_PREFIX + ".ACTION_VIEW_LEVEL";
  public static final String ACTION_VIEW_LESSON = APP_PREFIX + ".ACTION_VIEW_LESSON";
  public static final String ACTION_ENROLL = APP_PREFIX + ".ACTION_ENROLL";
  public static final String ACTION_BOOKING =
      APP_PREFIX + ".ACTION_BOOKING";

  /**
   * Protected, so only subclasses and classes in this package can create an instance; every member
   * is static.
   */
  protected ActivityHelper() {
  }
}
