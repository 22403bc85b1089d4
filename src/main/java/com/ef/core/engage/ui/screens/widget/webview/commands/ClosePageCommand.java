/*
 * Calls closePage on the dependency when it is an IBookingView; a null dependency or one of
 * another type makes execute do nothing.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

import com.ef.core.engage.ui.screens.activity.interfaces.IBookingView;

public class ClosePageCommand extends BaseWebViewCommand {

  public ClosePageCommand(Object dependency) {
    super(dependency);
  }

  @Override
  public void execute() {
    if (dependency == null) return;
    if (dependency instanceof IBookingView) {
      ((IBookingView) dependency).closePage();
    }
  }
}
