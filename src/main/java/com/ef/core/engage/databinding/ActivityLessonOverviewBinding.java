/*
 * Gives typed access to the views of the activity_lesson_overview layout, which include several
 * custom widgets. inflate creates the tree and then calls bind. bind checks ten required IDs one
 * after another and throws a NullPointerException naming the first that is missing. Two included
 * layouts are wrapped in nested bindings: ViewLessonStatusIndicatorBinding for
 * lesson_status_parent and ProgressSyncLayoutBinding for syncLayout. Callers reach the views
 * inside those includes through the nested bindings rather than directly.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.LessonOverviewForegroundLayout;
import com.ef.core.engage.ui.screens.widget.SlidingUpPanelLayout;

/**
 * Instances exist only through inflate or bind, with every field set once in the private
 * constructor.
 */
public final class ActivityLessonOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final CustomizedFontTextView lessonDescription;

  @NonNull
  public final LessonOverviewForegroundLayout lessonForegroundLayout;

  /**
   * A nested binding over the included view with ID lesson_status_parent, not the raw view.
   */
  @NonNull
  public final ViewLessonStatusIndicatorBinding lessonStatusParent;

  @NonNull
  public final LinearLayout lessonTextParent;

  @NonNull
  public final RelativeLayout modulesPage;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  /**
   * A nested binding over the included view with ID syncLayout.
   */
  @NonNull
  public final ProgressSyncLayoutBinding syncLayout;

  @NonNull
  public final GridView templateMenu;

  @NonNull
  public final CustomizedFontTextView textviewTitle;

  /**
   * The constructor only stores the references; bind has already checked that each one exists.
   */
  private ActivityLessonOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull CustomizedFontTextView lessonDescription,
      @NonNull LessonOverviewForegroundLayout lessonForegroundLayout,
      @NonNull ViewLessonStatusIndicatorBinding lessonStatusParent,
      @NonNull LinearLayout lessonTextParent, @NonNull RelativeLayout modulesPage,
      @NonNull SlidingUpPanelLayout slidingLayout, @NonNull ProgressSyncLayoutBinding syncLayout,
      @NonNull GridView templateMenu, @NonNull CustomizedFontTextView textviewTitle) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.lessonDescription = lessonDescription;
    this.lessonForegroundLayout = lessonForegroundLayout;
    this.lessonStatusParent = lessonStatusParent;
    this.lessonTextParent = lessonTextParent;
    this.modulesPage = modulesPage;
    this.slidingLayout = slidingLayout;
    this.syncLayout = syncLayout;
    this.templateMenu = templateMenu;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLessonOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLessonOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives correct layout params while still returning
    // the layout root for binding. attachToParent=true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_lesson_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLessonOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup leaves id at the failing ID and breaks out of the block; the lookup
    // order decides which missing ID is reported when several are absent.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.lesson_description;
      CustomizedFontTextView lessonDescription = rootView.findViewById(id);
      if (lessonDescription == null) {
        break missingId;
      }

      id = R.id.lesson_foreground_layout;
      // A custom widget type; the assignment relies on the view with this ID being a
      // LessonOverviewForegroundLayout.
      LessonOverviewForegroundLayout lessonForegroundLayout = rootView.findViewById(id);
      if (lessonForegroundLayout == null) {
        break missingId;
      }

      id = R.id.lesson_status_parent;
      // Found as a plain View because the include's own binding class handles its contents.
      View lessonStatusParent = rootView.findViewById(id);
      if (lessonStatusParent == null) {
        break missingId;
      }
      // Wrapped right after the include is found and before the later IDs are checked.
      ViewLessonStatusIndicatorBinding binding_lessonStatusParent = ViewLessonStatusIndicatorBinding.bind(lessonStatusParent);

      id = R.id.lesson_text_parent;
      LinearLayout lessonTextParent = rootView.findViewById(id);
      if (lessonTextParent == null) {
        break missingId;
      }

      id = R.id.modules_page;
      RelativeLayout modulesPage = rootView.findViewById(id);
      if (modulesPage == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      // The declared type must match the view in the layout; a different widget under this ID
      // fails at the assignment.
      SlidingUpPanelLayout slidingLayout = rootView.findViewById(id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.syncLayout;
      // The same include ID used by the course overview layout, bound the same way.
      View syncLayout = rootView.findViewById(id);
      if (syncLayout == null) {
        break missingId;
      }
      // Wraps the include so callers reach its children through binding_syncLayout.
      ProgressSyncLayoutBinding binding_syncLayout = ProgressSyncLayoutBinding.bind(syncLayout);

      id = R.id.template_menu;
      GridView templateMenu = rootView.findViewById(id);
      if (templateMenu == null) {
        break missingId;
      }

      id = R.id.textview_title;
      CustomizedFontTextView textviewTitle = rootView.findViewById(id);
      if (textviewTitle == null) {
        break missingId;
      }

      // The root cast expects the layout to have a RelativeLayout at the top.
      return new ActivityLessonOverviewBinding((RelativeLayout) rootView, backgroundImage,
          lessonDescription, lessonForegroundLayout, binding_lessonStatusParent, lessonTextParent,
          modulesPage, slidingLayout, binding_syncLayout, templateMenu, textviewTitle);
    }
    // Converts the failing ID into a resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
