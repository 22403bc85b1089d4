/*
 * Binds the story_line_layout resource to typed view references: a RelativeLayout root, two
 * TextViews, a Button, a LinearLayout, a ScrollView and a TriangleView. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up each child by id and returns an
 * instance only when all six are found; otherwise it throws, naming the id that was missing.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.TriangleView;

public final class StoryLineLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button startRolePlayBtn;

  @NonNull
  public final TextView storyLine;

  @NonNull
  public final LinearLayout storyLineContent;

  @NonNull
  public final ScrollView storyLineScrollView;

  @NonNull
  public final TriangleView triangleView;

  private StoryLineLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView description,
      @NonNull Button startRolePlayBtn, @NonNull TextView storyLine,
      @NonNull LinearLayout storyLineContent, @NonNull ScrollView storyLineScrollView,
      @NonNull TriangleView triangleView) {
    this.rootView = rootView;
    this.description = description;
    this.startRolePlayBtn = startRolePlayBtn;
    this.storyLine = storyLine;
    this.storyLineContent = storyLineContent;
    this.storyLineScrollView = storyLineScrollView;
    this.triangleView = triangleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryLineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryLineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this call returns the layout's own root rather than the
    // parent, which bind needs for its cast; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.story_line_layout, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryLineLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The first null result breaks out of this block with id still naming that view. If
    // description and startRolePlayBtn are found but storyLine is not, the exception reports
    // storyLine's resource name, and the later three views are never searched.
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.startRolePlayBtn;
      Button startRolePlayBtn = rootView.findViewById(id);
      if (startRolePlayBtn == null) {
        break missingId;
      }

      id = R.id.storyLine;
      TextView storyLine = rootView.findViewById(id);
      if (storyLine == null) {
        break missingId;
      }

      id = R.id.storyLineContent;
      LinearLayout storyLineContent = rootView.findViewById(id);
      if (storyLineContent == null) {
        break missingId;
      }

      id = R.id.storyLineScrollView;
      ScrollView storyLineScrollView = rootView.findViewById(id);
      if (storyLineScrollView == null) {
        break missingId;
      }

      id = R.id.triangleView;
      TriangleView triangleView = rootView.findViewById(id);
      if (triangleView == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout; otherwise this cast throws ClassCastException
      // instead of the missing-view exception.
      return new StoryLineLayoutBinding((RelativeLayout) rootView, description, startRolePlayBtn,
          storyLine, storyLineContent, storyLineScrollView, triangleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
