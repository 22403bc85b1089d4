/*
 * Binds a list row layout with a RelativeLayout root that holds a CustomizedFontTextView for the
 * level name and an ImageView tick. inflate creates the row detached from any parent, attaches it
 * only when asked, and then calls bind, which finds both children by id and builds the binding
 * only when both are present.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class LevelListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomizedFontTextView levelName;

  @NonNull
  public final ImageView levelTick;

  private LevelListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomizedFontTextView levelName, @NonNull ImageView levelTick) {
    this.rootView = rootView;
    this.levelName = levelName;
    this.levelTick = levelTick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false gives the row layout params suited to
    // that parent without adding it, which suits adapter views that attach rows themselves.
    View root = inflater.inflate(R.layout.level_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // levelName is checked before levelTick, so when both are missing the thrown message names
    // levelName.
    missingId: {
      id = R.id.levelName;
      CustomizedFontTextView levelName = rootView.findViewById(id);
      if (levelName == null) {
        break missingId;
      }

      id = R.id.levelTick;
      ImageView levelTick = rootView.findViewById(id);
      if (levelTick == null) {
        break missingId;
      }

      // The row's root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new LevelListItemBinding((RelativeLayout) rootView, levelName, levelTick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
