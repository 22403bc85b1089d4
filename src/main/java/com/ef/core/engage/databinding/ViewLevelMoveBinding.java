/*
 * Binds a level-move layout: a LinearLayout root holding one move-on button. Both inflate
 * overloads end in bind on the freshly inflated root, which becomes the view that getRoot returns.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ViewLevelMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMoveOn;

  private ViewLevelMoveBinding(@NonNull LinearLayout rootView, @NonNull Button btnMoveOn) {
    this.rootView = rootView;
    this.btnMoveOn = btnMoveOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLevelMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLevelMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached, so a parent only lends its layout parameters. addView then
    // attaches it when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_level_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLevelMoveBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btn_move_on;
      Button btnMoveOn = rootView.findViewById(id);
      if (btnMoveOn == null) {
        break missingId;
      }

      // The button lookup has already succeeded at this point. A root that is not a LinearLayout
      // still fails, with a ClassCastException at this cast.
      return new ViewLevelMoveBinding((LinearLayout) rootView, btnMoveOn);
    }
    // The single lookup means id here can only be R.id.btn_move_on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
