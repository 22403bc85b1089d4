/*
 * Gives typed access to the module-quitting popup layout: a LinearLayout root holding continue,
 * quit and retry buttons, a tip text view and three star images. The inflate overloads create the
 * tree from the layout resource and delegate to bind, which may also be called on any tree already
 * inflated. bind checks the seven child ids one after another and builds the binding only when all
 * are present. Otherwise it throws a NullPointerException naming the id that stopped it.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class PopupwindowModuleQuittingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final Button quitBtn;

  @NonNull
  public final TextView quitTipTextView;

  @NonNull
  public final Button retryBtn;

  /**
   * The three star image fields map to star_1, star_2 and star_3 in that order.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  private PopupwindowModuleQuittingBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueBtn, @NonNull Button quitBtn, @NonNull TextView quitTipTextView,
      @NonNull Button retryBtn, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.quitBtn = quitBtn;
    this.quitTipTextView = quitTipTextView;
    this.retryBtn = retryBtn;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowModuleQuittingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the caller must add the returned
    // root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowModuleQuittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_module_quitting, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowModuleQuittingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.continueBtn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.quitBtn;
      Button quitBtn = rootView.findViewById(id);
      if (quitBtn == null) {
        break missingId;
      }

      id = R.id.quitTipTextView;
      TextView quitTipTextView = rootView.findViewById(id);
      if (quitTipTextView == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      Button retryBtn = rootView.findViewById(id);
      if (retryBtn == null) {
        break missingId;
      }

      // If only star_2 is absent, star1 has already been found and the break leaves id set to
      // R.id.star_2, which is the name the exception reports.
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

      // Requires the bound root to be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new PopupwindowModuleQuittingBinding((LinearLayout) rootView, continueBtn, quitBtn,
          quitTipTextView, retryBtn, star1, star2, star3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
