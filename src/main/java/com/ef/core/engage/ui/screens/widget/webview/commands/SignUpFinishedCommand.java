/*
 * Stores a user name and password at construction and passes both to signUpFinished on the
 * dependency when it is an ISignUpView. A null dependency or one of another type makes execute do
 * nothing.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

import com.ef.core.engage.ui.screens.activity.interfaces.ISignUpView;

public class SignUpFinishedCommand extends BaseWebViewCommand implements IWebViewCommand {

  private String userName;
  private String password;

  public SignUpFinishedCommand(Object dependency, String userName, String password) {
    super(dependency);
    this.userName = userName;
    this.password = password;
  }

  @Override
  public void execute() {
    if (dependency == null) return;
    if (dependency instanceof ISignUpView) {
      ((ISignUpView) dependency).signUpFinished(userName, password);
    }
  }
}
