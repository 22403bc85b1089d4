/*
 * Calls processClassExpireError on the dependency when it is an IClassroomView; a null dependency
 * or one of another type makes execute do nothing.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

import com.ef.core.engage.ui.screens.activity.interfaces.IClassroomView;

public class ClassExpiredErrorCommand extends BaseWebViewCommand {

  public ClassExpiredErrorCommand(Object dependency) {
    super(dependency);
  }

  @Override
  public void execute() {
    if (dependency == null) return;
    if (dependency instanceof IClassroomView) {
      ((IClassroomView) dependency).processClassExpireError();
    }
  }
}
