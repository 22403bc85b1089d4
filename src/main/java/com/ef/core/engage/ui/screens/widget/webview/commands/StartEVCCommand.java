package com.ef.core.engage.ui.screens.widget.webview.commands;

import com.ef.core.engage.ui.screens.activity.interfaces.IEVCView;

public class StartEVCCommand extends BaseWebViewCommand {

  public StartEVCCommand(Object dependency) {
    super(dependency);
  }

  /**
   * Does nothing when the dependency is null or is not an IEVCView.
   */
  @Override
  public void execute() {
    if (dependency == null) return;
    if (dependency instanceof IEVCView) {
      ((IEVCView) dependency).startEVC();
    }
  }
}
