/*
 * Binds the views of the web_fragment_activity layout to typed fields. inflate loads the layout,
 * adds it to a parent if asked, and hands the root to bind. bind looks up each required child by
 * id and throws if any is missing. The included popup layout is wrapped in its own
 * PopupNotificationBinding.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;

public final class WebFragmentActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView notificationAnchorView;

  @NonNull
  public final PopupNotificationBinding popupNotificationLayout;

  private WebFragmentActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout content, @NonNull TextView notificationAnchorView,
      @NonNull PopupNotificationBinding popupNotificationLayout) {
    this.rootView = rootView;
    this.content = content;
    this.notificationAnchorView = notificationAnchorView;
    this.popupNotificationLayout = popupNotificationLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebFragmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebFragmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added afterwards, so the returned view
    // is the layout's own root, which bind expects; parent is still passed so it can supply layout
    // params.
    View root = inflater.inflate(R.layout.web_fragment_activity, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebFragmentActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view; if content is found but notificationAnchorView is not, the message names
    // notificationAnchorView.
    missingId: {
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.notificationAnchorView;
      TextView notificationAnchorView = rootView.findViewById(id);
      if (notificationAnchorView == null) {
        break missingId;
      }

      id = R.id.popupNotificationLayout;
      View popupNotificationLayout = rootView.findViewById(id);
      if (popupNotificationLayout == null) {
        break missingId;
      }
      // The included layout is bound from its own root view, so its children are looked up under
      // that view.
      PopupNotificationBinding binding_popupNotificationLayout = PopupNotificationBinding.bind(popupNotificationLayout);

      // The root must be a RelativeLayout; any other root fails this cast with ClassCastException.
      return new WebFragmentActivityBinding((RelativeLayout) rootView, content,
          notificationAnchorView, binding_popupNotificationLayout);
    }
    // Reached only after a break; getResourceName turns the int id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
