/*
 * Binds the fragment_login_no_pw_check layout: inflate inflates it and passes the root to bind,
 * which finds a text view and a button by id and takes the root itself as loginNoPwPanel. bind
 * either returns a complete binding or throws a NullPointerException naming the first missing id.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class FragmentLoginNoPwCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomizedFontTextView checkEmailContent;

  @NonNull
  public final Button checkMailbox;

  /**
   * Holds the root view, so it and getRoot refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout loginNoPwPanel;

  private FragmentLoginNoPwCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomizedFontTextView checkEmailContent, @NonNull Button checkMailbox,
      @NonNull RelativeLayout loginNoPwPanel) {
    this.rootView = rootView;
    this.checkEmailContent = checkEmailContent;
    this.checkMailbox = checkMailbox;
    this.loginNoPwPanel = loginNoPwPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginNoPwCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginNoPwCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the root through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_no_pw_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginNoPwCheckBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Only two ids are searched; if check_email_content is missing, checkMailbox is never looked
    // up and the message names check_email_content.
    missingId: {
      id = R.id.check_email_content;
      CustomizedFontTextView checkEmailContent = rootView.findViewById(id);
      if (checkEmailContent == null) {
        break missingId;
      }

      id = R.id.checkMailbox;
      Button checkMailbox = rootView.findViewById(id);
      if (checkMailbox == null) {
        break missingId;
      }

      // The panel comes from casting the root rather than from a lookup, so it has no null check;
      // a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout loginNoPwPanel = (RelativeLayout) rootView;

      return new FragmentLoginNoPwCheckBinding((RelativeLayout) rootView, checkEmailContent,
          checkMailbox, loginNoPwPanel);
    }
    // Reached only by a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
