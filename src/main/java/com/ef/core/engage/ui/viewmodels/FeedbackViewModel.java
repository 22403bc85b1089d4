/*
 * Collects user feedback. A draft description and image path are cached per feedback mode in a
 * named preferences store. Feedback is sent through the user service with a device and progress
 * summary prepended to the text. The mode given at construction fixes both the cache keys and the
 * category ids sent.
 */
package com.ef.core.engage.ui.viewmodels;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.model.EnrollableLevel;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.model.UserFeedback;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.google.common.base.Preconditions;

import java.util.List;

public class FeedbackViewModel extends BaseViewModel {

  private static final String PREFS_FILE_NAME = "prefs_feedback";
  private static final String PREFIX_PREFS_DESCRIPTION = "user_feedback_description.";
  private static final String PREFIX_PREFS_IMAGEPATH = "user_feedback_imagepath.";

  /**
   * Keys end in the mode number, e.g. mode 2 uses user_feedback_description.2, so drafts of
   * different modes do not overwrite each other.
   */
  private String prefsDescriptionKey;
  private String prefsImagePathKey;
  private int feedbackMode = 1;

  private AbstractDomainProvider domainProvider;

  public FeedbackViewModel(Context context, int feedbackMode) {
    // The passed value replaces the default of 1 before the keys are built, so the keys always use
    // the passed mode.
    this.feedbackMode = feedbackMode;
    this.prefsDescriptionKey = PREFIX_PREFS_DESCRIPTION + this.feedbackMode;
    this.prefsImagePathKey = PREFIX_PREFS_IMAGEPATH + this.feedbackMode;

    domainProvider = EFDroidApp.get().getDomainProvider();

    // Creates the store before any cache getter or setter reads or writes it.
    getDomainProvider().createSP(PREFS_FILE_NAME);
  }

  /**
   * Prepare application info which is prepended to the feedback description.
   */
  private String getAppInfo() {
    String appPackage = EFDroidApp.get().getPackageName();
    String appVer = EFDroidApp.get().getAppVersion();
    String langCode = domainProvider.getCurrentLanguage().getCultureCode();
    String osVer = Build.VERSION.RELEASE;
    String deviceModel = "Device Model(" + Build.MODEL + ")(Android)";
    String subscriptionInfo = "";

    EnrollableLevel enrolledLevel = domainProvider.getEnrolledLevel();

    // Without an enrolled level the subscription segment stays empty, leaving two adjacent slashes
    // in the summary.
    if (enrolledLevel != null) {
      // Prepare level info
      String levelId = "Level" + enrolledLevel.getOrderId() + "(" + enrolledLevel.getLevelId() + ")";
      String unitId = levelId + "-Unit";
      List<Integer> allUnitIds = domainProvider.getActiveLevel().getUnitIds();
      if (allUnitIds != null) {
        unitId += (allUnitIds.indexOf(enrolledLevel.getUnitId()) + 1);
      }
      unitId += "(" + enrolledLevel.getUnitId() + ")";
      subscriptionInfo = unitId;
    }

    String networkType = AndroidConnectivityService
        .getInstance(EFDroidApp.get().getContext())
        .getConnectionType()
        .toString();

    // Seven slash-separated fields ending in a newline, so the user's text starts on its own line.
    return appPackage
      + "/" + appVer
      + "/" + langCode
      + "/" + osVer
      + "/" + deviceModel
      + "/" + subscriptionInfo
      + "/" + networkType
      + "\n";
  }

  private AbstractDomainProvider getDomainProvider() {
    return EFDroidApp.get().getDomainProvider();
  }

  public void cacheDescription(String description) {
    getDomainProvider().saveStringSP(PREFS_FILE_NAME, prefsDescriptionKey, description);
  }

  public void cacheImagePath(String imagePath) {
    getDomainProvider().saveStringSP(PREFS_FILE_NAME, prefsImagePathKey, imagePath);
  }

  public String getCachedDescription() {
    return getDomainProvider().getStringSP(PREFS_FILE_NAME, prefsDescriptionKey);
  }

  public String getCachedImagePath() {
    return getDomainProvider().getStringSP(PREFS_FILE_NAME, prefsImagePathKey);
  }

  public String getStaticTranslation(ApplicationBlurbs blurbs) {
    Preconditions.checkNotNull(blurbs);
    return getStaticBlurbTranslation(blurbs);
  }

  /**
   * Send user feedback if the description isn't empty.
   */
  public void sendFeedback(String description, String imagePath) {
    // A null or empty description sends nothing; an image path alone does not trigger sending.
    if (!TextUtils.isEmpty(description)) {
      User user = EFDroidApp.get().getDomainProvider().getUser();

      domainProvider
          .getUserService()
          .sendUserFeedback(new UserFeedback(
              getCategoryId(feedbackMode),
              getSubCategoryId(feedbackMode),
              user.getDivisionCode(),
              getAppInfo() + description,
              imagePath,
              user.getPartnerCode()));
    }
  }

  /**
   * Mode 1 maps to category 200 and subcategory 2169; every other mode maps to 127 and 951.
   */
  private int getCategoryId(int feedbackMode) {
    return 1 == feedbackMode ? 200 : 127;
  }

  private int getSubCategoryId(int feedbackMode) {
    return 1 == feedbackMode ? 2169 : 951;
  }
}
