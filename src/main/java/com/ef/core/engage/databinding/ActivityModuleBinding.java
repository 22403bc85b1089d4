/*
 * Wraps the views of the activity_module layout in one object so callers reach each child through
 * a typed field instead of looking it up by id. Either inflate overload builds the layout and
 * passes its root to bind. bind finds each required child under that root and calls the private
 * constructor only when all of them are present; a missing child ends in an exception that names
 * its id. The fields are final and set once, so a binding always refers to the views of the one
 * tree it was built from.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.ModuleHeaderView;

public final class ActivityModuleBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is typed RelativeLayout because bind casts
   * the view it receives to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityTemplate;

  @NonNull
  public final RelativeLayout bodyLayout;

  @NonNull
  public final RelativeLayout debugPassModule;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final RelativeLayout downloadProgressBarLayout;

  @NonNull
  public final TextView downloadingText;

  @NonNull
  public final ImageView infoStar1;

  @NonNull
  public final ImageView infoStar2;

  @NonNull
  public final ImageView infoStar3;

  @NonNull
  public final RelativeLayout moduleBody;

  @NonNull
  public final CustomizedFontTextView moduleDescription;

  @NonNull
  public final ImageView moduleImage;

  @NonNull
  public final CustomizedFontTextView moduleText;

  @NonNull
  public final CustomizedFontTextView moduleTips;

  @NonNull
  public final Button reviewKeyLanguage;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup, so the root is
   * reachable through a public field even though rootView is private.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button startActivity;

  @NonNull
  public final ModuleHeaderView titleLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private ActivityModuleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityTemplate, @NonNull RelativeLayout bodyLayout,
      @NonNull RelativeLayout debugPassModule, @NonNull Button downloadButton,
      @NonNull ProgressBar downloadProgressBar,
      @NonNull RelativeLayout downloadProgressBarLayout, @NonNull TextView downloadingText,
      @NonNull ImageView infoStar1, @NonNull ImageView infoStar2, @NonNull ImageView infoStar3,
      @NonNull RelativeLayout moduleBody, @NonNull CustomizedFontTextView moduleDescription,
      @NonNull ImageView moduleImage, @NonNull CustomizedFontTextView moduleText,
      @NonNull CustomizedFontTextView moduleTips, @NonNull Button reviewKeyLanguage,
      @NonNull RelativeLayout rootLayout, @NonNull Button startActivity,
      @NonNull ModuleHeaderView titleLayout) {
    this.rootView = rootView;
    this.activityTemplate = activityTemplate;
    this.bodyLayout = bodyLayout;
    this.debugPassModule = debugPassModule;
    this.downloadButton = downloadButton;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadProgressBarLayout = downloadProgressBarLayout;
    this.downloadingText = downloadingText;
    this.infoStar1 = infoStar1;
    this.infoStar2 = infoStar2;
    this.infoStar3 = infoStar3;
    this.moduleBody = moduleBody;
    this.moduleDescription = moduleDescription;
    this.moduleImage = moduleImage;
    this.moduleText = moduleText;
    this.moduleTips = moduleTips;
    this.reviewKeyLanguage = reviewKeyLanguage;
    this.rootLayout = rootLayout;
    this.startActivity = startActivity;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false: with true, LayoutInflater.inflate returns the parent instead of the
    // layout's own root, and bind needs that root. A non-null parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_module, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModuleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Each lookup sets id before calling findViewById, so at a break id holds exactly the view
    // that was missing; a full pass returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.activity_template;
      // findViewById checks the root and all its descendants, so nesting depth inside the layout
      // does not matter.
      RelativeLayout activityTemplate = rootView.findViewById(id);
      if (activityTemplate == null) {
        break missingId;
      }

      id = R.id.bodyLayout;
      RelativeLayout bodyLayout = rootView.findViewById(id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.debug_pass_module;
      RelativeLayout debugPassModule = rootView.findViewById(id);
      if (debugPassModule == null) {
        break missingId;
      }

      id = R.id.download_button;
      // For example, if download_button is absent, the three lookups above succeed, id stays
      // R.id.download_button, and the break skips every later lookup, so only this first missing
      // view is reported even if others are missing too.
      Button downloadButton = rootView.findViewById(id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = rootView.findViewById(id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.download_progress_bar_layout;
      RelativeLayout downloadProgressBarLayout = rootView.findViewById(id);
      if (downloadProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.downloading_text;
      TextView downloadingText = rootView.findViewById(id);
      if (downloadingText == null) {
        break missingId;
      }

      id = R.id.info_star_1;
      ImageView infoStar1 = rootView.findViewById(id);
      if (infoStar1 == null) {
        break missingId;
      }

      id = R.id.info_star_2;
      ImageView infoStar2 = rootView.findViewById(id);
      if (infoStar2 == null) {
        break missingId;
      }

      id = R.id.info_star_3;
      ImageView infoStar3 = rootView.findViewById(id);
      if (infoStar3 == null) {
        break missingId;
      }

      id = R.id.module_body;
      RelativeLayout moduleBody = rootView.findViewById(id);
      if (moduleBody == null) {
        break missingId;
      }

      id = R.id.module_description;
      CustomizedFontTextView moduleDescription = rootView.findViewById(id);
      if (moduleDescription == null) {
        break missingId;
      }

      id = R.id.module_image;
      ImageView moduleImage = rootView.findViewById(id);
      if (moduleImage == null) {
        break missingId;
      }

      id = R.id.module_text;
      CustomizedFontTextView moduleText = rootView.findViewById(id);
      if (moduleText == null) {
        break missingId;
      }

      id = R.id.module_tips;
      CustomizedFontTextView moduleTips = rootView.findViewById(id);
      if (moduleTips == null) {
        break missingId;
      }

      id = R.id.review_key_language;
      Button reviewKeyLanguage = rootView.findViewById(id);
      if (reviewKeyLanguage == null) {
        break missingId;
      }

      // No lookup here because the root is this view; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout. id is not changed, so a failure further down still
      // reports its own id.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.start_activity;
      Button startActivity = rootView.findViewById(id);
      if (startActivity == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ModuleHeaderView titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as rootLayout.
      return new ActivityModuleBinding((RelativeLayout) rootView, activityTemplate, bodyLayout,
          debugPassModule, downloadButton, downloadProgressBar, downloadProgressBarLayout,
          downloadingText, infoStar1, infoStar2, infoStar3, moduleBody, moduleDescription,
          moduleImage, moduleText, moduleTips, reviewKeyLanguage, rootLayout, startActivity,
          titleLayout);
    }
    // Turns the numeric id into its readable resource name for the message; getResourceName throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException at bind time, not later when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
