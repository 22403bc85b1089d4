/*
 * Backs the settings screen. At construction it takes the current user and the list of available
 * languages from the domain provider, and it fails fast if either is null. The language picker
 * works by index: getLanguageNames gives display names in list order, getCurrentLanguageIndex maps
 * the user's language to a position by culture code, and getLanguageByIndex maps a chosen position
 * back to a Language. getAboutMessage builds the about text from a translated version label and
 * build details. It adds extra diagnostic lines only in a debug configuration.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.engage.ApplicationConfig;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.model.User;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/** Setting view model */
public class SettingsViewModel extends BaseViewModel {

  /** Application information constant. */
  public static final String VERSION = "Version: ";

  /**
   * Label prefixes for the extra lines that getAboutMessage adds when the configuration is debug.
   */
  public static final String DEBUG = "Debug: ";
  public static final String ENVIRONMENT = "Environment: ";
  public static final String BUILD_DATE = "Build Date: ";
  public static final String VERSION_CODE = "Version Code: ";
  public static final String GIT_COMMIT_ID = "Git Commit Id: ";

  private final User user;
  private final List<Language> languages;

  public SettingsViewModel() {
    this.user = domainProvider.getUser();
    this.languages = domainProvider.getLocalizationService().getLanguages();
    // These checks run after both lookups, so a null user or language list fails here rather than
    // later in the index methods.
    Preconditions.checkNotNull(user);
    Preconditions.checkNotNull(languages);
  }

  /**
   * Fetch about message from the blurbs response and append with the version.
   *
   * @return about message fetched from the latest blurbs response.
   */
  public String getAboutMessage() {
    StringBuilder content = new StringBuilder();
    // The result starts with the localized version label, a colon and the version string; in a
    // non-debug configuration nothing more is added.
    content.append(getText(ApplicationBlurbs.BLURB_VERSION)).append(": ");
    content.append("4.5.0");
    final ApplicationConfig appConfig = ApplicationConfig.getInstance();

    if (appConfig.isDebug()) {
      // Every debug line ends with a newline except the last one, so the text has no trailing
      // newline.
      content.append("\n");
      content.append(VERSION_CODE).append(67).append("\n");
      content.append(DEBUG).append(appConfig.isDebug()).append("\n");
      content.append(ENVIRONMENT).append(appConfig.getEnvironment()).append("\n");
      content.append(GIT_COMMIT_ID).append("29bae93ce").append("\n");
      content.append(BUILD_DATE).append("2021/09/13 10:31:16");
    }
    return content.toString();
  }

  /**
   * Finds the position in the languages list whose culture code equals the user's current one,
   * comparing codes rather than Language objects. It throws IllegalStateException when nothing
   * matches, so the list must contain the user's language.
   */
  public int getCurrentLanguageIndex() {
    String langCode = user.getCurrentLanguage().getCultureCode();
    for (Language lang : languages) {
      if (lang.getCultureCode().equals(langCode)) {
        return languages.indexOf(lang);
      }
    }
    throw new IllegalStateException("Current language not matched");
  }

  public String getEmailAddress() {
    return user.getEmail();
  }

  /**
   * The index is meant to come from the same order that getLanguageNames uses; an out-of-range
   * index throws IndexOutOfBoundsException.
   */
  public Language getLanguageByIndex(int index) {
    return languages.get(index);
  }

  /**
   * Builds a new list on each call, in the same order as the languages list, so positions line up
   * with getLanguageByIndex.
   */
  public List<String> getLanguageNames() {
    ArrayList<String> names = new ArrayList<>(languages.size());
    for (Language lang : languages) {
      names.add(lang.getDisplayName());
    }
    return names;
  }

  public String getText(ApplicationBlurbs blurbId) {
    return getStaticBlurbTranslation(blurbId);
  }

  public interface SettingsEventListener {

    void onLanguageChanged();
  }
}
