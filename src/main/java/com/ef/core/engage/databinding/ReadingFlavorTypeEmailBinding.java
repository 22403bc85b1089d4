/*
 * Gives typed access to the email-style reading layout: a LinearLayout root with an avatar image,
 * four CustomizedFontTextView fields, two plain TextView labels, a LinearLayout body container and
 * a RelativeLayout title area. inflate creates the tree from the layout resource and always
 * finishes in bind, which may also be used on a tree inflated by the caller. bind resolves the
 * nine ids in a fixed order and returns a binding only when all are present; otherwise it throws a
 * NullPointerException naming the first id missing. The fields are final and public, so callers
 * read them directly.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ReadingFlavorTypeEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final CustomizedFontTextView dateCustTextView;

  /**
   * A child container looked up by id, separate from the root LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout emailBodyLinearLayout;

  @NonNull
  public final TextView inboxTextView;

  @NonNull
  public final CustomizedFontTextView reCustTextView;

  @NonNull
  public final CustomizedFontTextView senderCustTextView;

  /**
   * Typed RelativeLayout; bind assigns the titleLinearLayout lookup to that type, so a view of
   * another class under this id throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout titleLinearLayout;

  @NonNull
  public final CustomizedFontTextView toCustTextView;

  @NonNull
  public final TextView toLabelTextView;

  private ReadingFlavorTypeEmailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull CustomizedFontTextView dateCustTextView,
      @NonNull LinearLayout emailBodyLinearLayout, @NonNull TextView inboxTextView,
      @NonNull CustomizedFontTextView reCustTextView,
      @NonNull CustomizedFontTextView senderCustTextView,
      @NonNull RelativeLayout titleLinearLayout, @NonNull CustomizedFontTextView toCustTextView,
      @NonNull TextView toLabelTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.dateCustTextView = dateCustTextView;
    this.emailBodyLinearLayout = emailBodyLinearLayout;
    this.inboxTextView = inboxTextView;
    this.reCustTextView = reCustTextView;
    this.senderCustTextView = senderCustTextView;
    this.titleLinearLayout = titleLinearLayout;
    this.toCustTextView = toCustTextView;
    this.toLabelTextView = toLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingFlavorTypeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with parent null and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingFlavorTypeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; with attachToParent true the root is added to parent
    // below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.reading_flavor_type_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingFlavorTypeEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups follow field declaration order. For example, with inboxTextView missing, three views
    // are found, the fourth lookup returns null, and the message names inboxTextView.
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.dateCustTextView;
      CustomizedFontTextView dateCustTextView = rootView.findViewById(id);
      if (dateCustTextView == null) {
        break missingId;
      }

      id = R.id.emailBodyLinearLayout;
      LinearLayout emailBodyLinearLayout = rootView.findViewById(id);
      if (emailBodyLinearLayout == null) {
        break missingId;
      }

      id = R.id.inboxTextView;
      TextView inboxTextView = rootView.findViewById(id);
      if (inboxTextView == null) {
        break missingId;
      }

      id = R.id.reCustTextView;
      CustomizedFontTextView reCustTextView = rootView.findViewById(id);
      if (reCustTextView == null) {
        break missingId;
      }

      id = R.id.senderCustTextView;
      CustomizedFontTextView senderCustTextView = rootView.findViewById(id);
      if (senderCustTextView == null) {
        break missingId;
      }

      id = R.id.titleLinearLayout;
      RelativeLayout titleLinearLayout = rootView.findViewById(id);
      if (titleLinearLayout == null) {
        break missingId;
      }

      id = R.id.toCustTextView;
      CustomizedFontTextView toCustTextView = rootView.findViewById(id);
      if (toCustTextView == null) {
        break missingId;
      }

      id = R.id.toLabelTextView;
      TextView toLabelTextView = rootView.findViewById(id);
      if (toLabelTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is cast to LinearLayout, which
      // throws ClassCastException for another type.
      return new ReadingFlavorTypeEmailBinding((LinearLayout) rootView, avatarImageView,
          dateCustTextView, emailBodyLinearLayout, inboxTextView, reCustTextView,
          senderCustTextView, titleLinearLayout, toCustTextView, toLabelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
