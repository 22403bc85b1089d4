/*
 * Binds a lesson status layout whose root is a LinearLayout containing one custom-font text view.
 * The one-argument inflate delegates with a null parent and no attaching. The three-argument
 * inflate builds the root, adds it to the parent when asked, then hands that root to bind. bind
 * finds the text view and reuses the root as the parent field.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewLessonStatusIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomizedFontTextView lessonStatusIndicator;

  @NonNull
  public final LinearLayout lessonStatusParent;

  private ViewLessonStatusIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull CustomizedFontTextView lessonStatusIndicator,
      @NonNull LinearLayout lessonStatusParent) {
    this.rootView = rootView;
    this.lessonStatusIndicator = lessonStatusIndicator;
    this.lessonStatusParent = lessonStatusParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLessonStatusIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLessonStatusIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false means bind receives the layout's own root and not the parent, while a
    // non-null parent still supplies layout parameters. When attachToParent is true the parent
    // must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.view_lesson_status_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLessonStatusIndicatorBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.lesson_status_indicator;
      CustomizedFontTextView lessonStatusIndicator = rootView.findViewById(id);
      if (lessonStatusIndicator == null) {
        break missingId;
      }

      // The parent layout is the root view itself.
      LinearLayout lessonStatusParent = (LinearLayout) rootView;

      // rootView must be a LinearLayout, or this cast throws ClassCastException. The same object
      // fills both rootView and lessonStatusParent, so getRoot and lessonStatusParent refer to one
      // view.
      return new ViewLessonStatusIndicatorBinding((LinearLayout) rootView, lessonStatusIndicator,
          lessonStatusParent);
    }
    // Only the lesson_status_indicator lookup can fail here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
