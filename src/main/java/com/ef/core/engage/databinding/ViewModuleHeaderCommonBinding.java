/*
 * Binds the common module header: a RelativeLayout root holding a progress bar, a skip button, a
 * quit image, three filled and three empty star images, a star meter layout and a story-line
 * toggle icon. Either inflate overload produces an unattached root, attaches it to the parent when
 * requested, and hands it to bind. bind resolves all eleven child views in declaration order. It
 * constructs the binding only when every lookup succeeds, so callers can use each public field
 * without a null check.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.StarMeterLayout;

public final class ViewModuleHeaderCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar activityProgressBar;

  @NonNull
  public final Button activitySkipButton;

  @NonNull
  public final ImageView imageQuit;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView starEmpty1;

  @NonNull
  public final ImageView starEmpty2;

  @NonNull
  public final ImageView starEmpty3;

  @NonNull
  public final StarMeterLayout starMeterLayout;

  @NonNull
  public final ImageView toggleStoryLineIcon;

  /**
   * The constructor is private, so bind is the only way to build an instance. The non-null promise
   * on every field rests on bind's checks.
   */
  private ViewModuleHeaderCommonBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar activityProgressBar, @NonNull Button activitySkipButton,
      @NonNull ImageView imageQuit, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3, @NonNull ImageView starEmpty1, @NonNull ImageView starEmpty2,
      @NonNull ImageView starEmpty3, @NonNull StarMeterLayout starMeterLayout,
      @NonNull ImageView toggleStoryLineIcon) {
    this.rootView = rootView;
    this.activityProgressBar = activityProgressBar;
    this.activitySkipButton = activitySkipButton;
    this.imageQuit = imageQuit;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.starEmpty1 = starEmpty1;
    this.starEmpty2 = starEmpty2;
    this.starEmpty3 = starEmpty3;
    this.starMeterLayout = starMeterLayout;
    this.toggleStoryLineIcon = toggleStoryLineIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModuleHeaderCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModuleHeaderCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the header's own root. A supplied parent only provides layout
    // parameters unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.view_module_header_common, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModuleHeaderCommonBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The filled stars are searched after image_quit, and the empty stars after the filled ones.
    // If star_2 is missing, star_1 is found, id becomes R.id.star_2 and the break fires. The empty
    // stars, starMeterLayout and toggle_story_line_icon are then never looked up, and the message
    // names star_2.
    missingId: {
      id = R.id.activity_progress_bar;
      ProgressBar activityProgressBar = rootView.findViewById(id);
      if (activityProgressBar == null) {
        break missingId;
      }

      id = R.id.activity_skip_button;
      Button activitySkipButton = rootView.findViewById(id);
      if (activitySkipButton == null) {
        break missingId;
      }

      id = R.id.image_quit;
      ImageView imageQuit = rootView.findViewById(id);
      if (imageQuit == null) {
        break missingId;
      }

      id = R.id.star_1;
      ImageView star1 = rootView.findViewById(id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star_2;
      ImageView star2 = rootView.findViewById(id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star_3;
      ImageView star3 = rootView.findViewById(id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star_empty_1;
      ImageView starEmpty1 = rootView.findViewById(id);
      if (starEmpty1 == null) {
        break missingId;
      }

      id = R.id.star_empty_2;
      ImageView starEmpty2 = rootView.findViewById(id);
      if (starEmpty2 == null) {
        break missingId;
      }

      id = R.id.star_empty_3;
      ImageView starEmpty3 = rootView.findViewById(id);
      if (starEmpty3 == null) {
        break missingId;
      }

      id = R.id.starMeterLayout;
      StarMeterLayout starMeterLayout = rootView.findViewById(id);
      if (starMeterLayout == null) {
        break missingId;
      }

      id = R.id.toggle_story_line_icon;
      ImageView toggleStoryLineIcon = rootView.findViewById(id);
      if (toggleStoryLineIcon == null) {
        break missingId;
      }

      // All eleven children were found. The root must still be a RelativeLayout, or this cast
      // throws ClassCastException.
      return new ViewModuleHeaderCommonBinding((RelativeLayout) rootView, activityProgressBar,
          activitySkipButton, imageQuit, star1, star2, star3, starEmpty1, starEmpty2, starEmpty3,
          starMeterLayout, toggleStoryLineIcon);
    }
    // id still holds the value from the step that broke out, so the resource name matches the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
