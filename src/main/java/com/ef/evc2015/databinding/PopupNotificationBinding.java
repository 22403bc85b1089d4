/*
 * Wraps a popup layout rooted at a RelativeLayout and exposes fourteen children as non-null final
 * fields. These include two close buttons, text views, images and nested RelativeLayout
 * containers. inflate builds the tree from the layout resource and passes it to bind, and bind can
 * also be called on a tree inflated elsewhere. bind looks each child up by id in a fixed order,
 * stops at the first absent one and throws a NullPointerException with that id's resource name.
 * Only after all fourteen lookups succeed does it cast the root and construct the binding.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class PopupNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton closeButtonWhite;

  /**
   * A child found under the id content, separate from the root, which only rootView and getRoot
   * hold.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final BlurbTextView contentBottom;

  @NonNull
  public final BlurbTextView contentTop;

  @NonNull
  public final ImageView noWifiImage;

  @NonNull
  public final ImageView notificationBackground;

  @NonNull
  public final RelativeLayout notificationLayout;

  /**
   * Declared as TextView, so a TextView subclass such as a Button with this id also satisfies the
   * lookup.
   */
  @NonNull
  public final TextView notificationOKButton;

  @NonNull
  public final TextView notificationText;

  @NonNull
  public final RelativeLayout notificationTextLayout;

  @NonNull
  public final BlurbTextView setting;

  @NonNull
  public final BlurbTextView useCellular;

  @NonNull
  public final RelativeLayout wifionlyLayout;

  /**
   * Private; bind is the only caller, and it passes only references it has already checked for
   * null.
   */
  private PopupNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageButton closeButtonWhite,
      @NonNull RelativeLayout content, @NonNull BlurbTextView contentBottom,
      @NonNull BlurbTextView contentTop, @NonNull ImageView noWifiImage,
      @NonNull ImageView notificationBackground, @NonNull RelativeLayout notificationLayout,
      @NonNull TextView notificationOKButton, @NonNull TextView notificationText,
      @NonNull RelativeLayout notificationTextLayout, @NonNull BlurbTextView setting,
      @NonNull BlurbTextView useCellular, @NonNull RelativeLayout wifionlyLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonWhite = closeButtonWhite;
    this.content = content;
    this.contentBottom = contentBottom;
    this.contentTop = contentTop;
    this.noWifiImage = noWifiImage;
    this.notificationBackground = notificationBackground;
    this.notificationLayout = notificationLayout;
    this.notificationOKButton = notificationOKButton;
    this.notificationText = notificationText;
    this.notificationTextLayout = notificationTextLayout;
    this.setting = setting;
    this.useCellular = useCellular;
    this.wifionlyLayout = wifionlyLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root's layout parameters are not applied against any container
   * and the view is not attached, so the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static PopupNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachment is done by addView so bind receives
    // the layout's own root. Passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups decides which id is reported. If both content_top and setting are
   * missing, content_top is named because it is checked first.
   */
  @NonNull
  public static PopupNotificationBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id to report it.
    int id;
    missingId: {
      // findViewById searches the root and its descendants. A view with this id but of another
      // class fails with ClassCastException at this assignment rather than reaching the null
      // check.
      id = R.id.close_button;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_white;
      ImageButton closeButtonWhite = rootView.findViewById(id);
      if (closeButtonWhite == null) {
        break missingId;
      }

      // This is the app's own R.id.content. The first view in the tree carrying this id is taken,
      // wherever it sits under the root.
      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_bottom;
      BlurbTextView contentBottom = rootView.findViewById(id);
      if (contentBottom == null) {
        break missingId;
      }

      id = R.id.content_top;
      BlurbTextView contentTop = rootView.findViewById(id);
      if (contentTop == null) {
        break missingId;
      }

      id = R.id.no_wifi_image;
      ImageView noWifiImage = rootView.findViewById(id);
      if (noWifiImage == null) {
        break missingId;
      }

      id = R.id.notification_background;
      ImageView notificationBackground = rootView.findViewById(id);
      if (notificationBackground == null) {
        break missingId;
      }

      id = R.id.notification_layout;
      RelativeLayout notificationLayout = rootView.findViewById(id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.notificationOKButton;
      TextView notificationOKButton = rootView.findViewById(id);
      if (notificationOKButton == null) {
        break missingId;
      }

      id = R.id.notificationText;
      TextView notificationText = rootView.findViewById(id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.notification_text_layout;
      RelativeLayout notificationTextLayout = rootView.findViewById(id);
      if (notificationTextLayout == null) {
        break missingId;
      }

      id = R.id.setting;
      BlurbTextView setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.use_cellular;
      BlurbTextView useCellular = rootView.findViewById(id);
      if (useCellular == null) {
        break missingId;
      }

      id = R.id.wifionly_layout;
      RelativeLayout wifionlyLayout = rootView.findViewById(id);
      if (wifionlyLayout == null) {
        break missingId;
      }

      // All fourteen lookups have passed; the cast of the root to RelativeLayout is the last
      // check, and it throws ClassCastException for any other root type.
      return new PopupNotificationBinding((RelativeLayout) rootView, closeButton, closeButtonWhite,
          content, contentBottom, contentTop, noWifiImage, notificationBackground,
          notificationLayout, notificationOKButton, notificationText, notificationTextLayout,
          setting, useCellular, wifionlyLayout);
    }
    // id still holds the lookup that broke out of the block, so the message names the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
