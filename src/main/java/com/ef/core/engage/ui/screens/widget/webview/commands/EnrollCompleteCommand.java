/*
 * Calls enrollComplete on the dependency when it is an IEnrolledView; a null dependency or one of
 * another type makes execute do nothing.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

import com.ef.core.engage.ui.screens.activity.interfaces.IEnrolledView;

public class EnrollCompleteCommand extends BaseWebViewCommand {

  public EnrollCompleteCommand(Object dependency) {
    super(dependency);
  }

  @Override
  public void execute() {
    if (dependency == null) return;
    if (dependency instanceof IEnrolledView) {
      ((IEnrolledView) dependency).enrollComplete();
    }
  }
}
