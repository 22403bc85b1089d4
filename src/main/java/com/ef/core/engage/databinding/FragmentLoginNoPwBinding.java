/*
 * Binds the fragment_login_no_pw layout, with an EditText, a send button and a progress bar under
 * a RelativeLayout root. inflate inflates the layout and passes the root to bind, which finds six
 * children by id. The panel field is not looked up but is the root view itself. A missing child
 * makes bind throw a NullPointerException with that view's resource name, so a returned binding
 * always holds every view.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ButtonLayout;
import com.ef.core.engage.ui.screens.widget.CustomTextInputLayout;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class FragmentLoginNoPwBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ButtonLayout buttonLayout;

  @NonNull
  public final CustomTextInputLayout emailLayout;

  /**
   * loginNoPwPanel is the same object as rootView, so getRoot and this field return one view.
   */
  @NonNull
  public final RelativeLayout loginNoPwPanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final CustomizedFontTextView textEnterEmail;

  @NonNull
  public final EditText txtEmailName;

  private FragmentLoginNoPwBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonLayout buttonLayout, @NonNull CustomTextInputLayout emailLayout,
      @NonNull RelativeLayout loginNoPwPanel, @NonNull ProgressBar progressBar,
      @NonNull Button sendBtn, @NonNull CustomizedFontTextView textEnterEmail,
      @NonNull EditText txtEmailName) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.emailLayout = emailLayout;
    this.loginNoPwPanel = loginNoPwPanel;
    this.progressBar = progressBar;
    this.sendBtn = sendBtn;
    this.textEnterEmail = textEnterEmail;
    this.txtEmailName = txtEmailName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginNoPwBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginNoPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; attachToParent true adds the root through addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_no_pw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginNoPwBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.buttonLayout;
      ButtonLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      CustomTextInputLayout emailLayout = rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      // No lookup and no null check: the panel is the root cast to RelativeLayout, so id stays at
      // R.id.emailLayout until the next assignment, and a root of another class throws
      // ClassCastException here before progressBar is searched.
      RelativeLayout loginNoPwPanel = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      Button sendBtn = rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.text_enter_email;
      CustomizedFontTextView textEnterEmail = rootView.findViewById(id);
      if (textEnterEmail == null) {
        break missingId;
      }

      id = R.id.txtEmailName;
      // The assignment casts the found view to EditText, so a view with this id but of another
      // class throws ClassCastException.
      EditText txtEmailName = rootView.findViewById(id);
      if (txtEmailName == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed.
      return new FragmentLoginNoPwBinding((RelativeLayout) rootView, buttonLayout, emailLayout,
          loginNoPwPanel, progressBar, sendBtn, textEnterEmail, txtEmailName);
    }
    // id here is the first missing view, for example R.id.sendBtn when progressBar was found but
    // sendBtn was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
