/*
 * Parses a dotted version string into major, minor and point numbers and compares two versions
 * field by field. Parts that are missing stay zero. A non-numeric part logs an error and leaves
 * that part and every later part at zero, keeping any earlier parts already parsed.
 */
package com.ef.core.engage.ui.utils;

import timber.log.Timber;

public class AppVersion {

  private int major;
  private int minor;
  private int point;

  public static final AppVersion CURRENT_APP_VERSION = new AppVersion("4.5.0");

  public AppVersion(String version) {
    try {
      parseVersionString(version);
    } catch (NumberFormatException e) {
      Timber.e("Invalid version string format", e);
    }
  }

  private void parseVersionString(String version) {
    // split takes a regular expression, so the dot is escaped to split on a literal dot.
    String[] verStr = version.split("\\.");
    if (verStr.length > 0) {
      major = Integer.parseInt(verStr[0]);
      if (verStr.length > 1) {
        minor = Integer.parseInt(verStr[1]);
        if (verStr.length > 2) {
          point = Integer.parseInt(verStr[2]);
        }
      }
    }
  }

  /**
   * Compares major, then minor, then point; e.g. 4.5.0 is lower than 4.10.0 because 5 < 10, and
   * equal versions return false.
   */
  public boolean isLowerThan(AppVersion v2) {
    if (major < v2.major) {
      return true;
    } else if (major > v2.major) {
      return false;
    } else {
      if (minor < v2.minor) {
        return true;
      } else if (minor > v2.minor) {
        return false;
      } else {
        return point < v2.point;
      }
    }
  }
}
