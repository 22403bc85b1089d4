/*
 * Fills the fragment's five view fields by looking up each id in the given view and casting it to
 * the field's type, and sets them back to null on unbind. The constructor needs a view containing
 * every id, and unbind may run only once.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ButtonLayout;
import com.ef.core.engage.ui.screens.widget.CustomTextInputLayout;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public class LoginNoPWFragment_ViewBinding implements Unbinder {
  private LoginNoPWFragment target;

  @UiThread
  public LoginNoPWFragment_ViewBinding(LoginNoPWFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // quoted field in the message.
    target.textEnterEmail = Utils.findRequiredViewAsType(source, R.id.text_enter_email, "field 'textEnterEmail'", CustomizedFontTextView.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailLayout, "field 'emailInputLayout'", CustomTextInputLayout.class);
    target.textEmailName = Utils.findRequiredViewAsType(source, R.id.txtEmailName, "field 'textEmailName'", EditText.class);
    target.loginButtonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'loginButtonLayout'", ButtonLayout.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginNoPWFragment target = this.target;
    // target is cleared before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.textEnterEmail = null;
    target.emailInputLayout = null;
    target.textEmailName = null;
    target.loginButtonLayout = null;
    target.sendBtn = null;
  }
}
