/*
 * Stores a path and a parameter at construction and passes both unchanged to goToBookingDetail on
 * the dependency when it is an IClassroomView. A null dependency or one of another type makes
 * execute do nothing.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

import com.ef.core.engage.ui.screens.activity.interfaces.IClassroomView;

public class GoToBookingDetailCommand extends BaseWebViewCommand {

  protected String path;
  protected String parameter;

  public GoToBookingDetailCommand(Object dependency, String path, String parameter) {
    super(dependency);
    this.path = path;
    this.parameter = parameter;
  }

  @Override
  public void execute() {
    if (dependency == null) return;
    if (dependency instanceof IClassroomView) {
      ((IClassroomView) dependency).goToBookingDetail(path, parameter);
    }
  }
}
