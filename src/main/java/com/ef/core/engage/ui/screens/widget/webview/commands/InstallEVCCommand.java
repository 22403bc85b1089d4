/*
 * Stores an install URL at construction and passes it to installEVC on the dependency when it is
 * an IEVCView. A null dependency or one of another type makes execute do nothing.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

import com.ef.core.engage.ui.screens.activity.interfaces.IEVCView;

public class InstallEVCCommand extends BaseWebViewCommand {

  protected String installEVCUrl;

  public InstallEVCCommand(Object dependency, String installEVCUrl) {
    super(dependency);
    this.installEVCUrl = installEVCUrl;
  }

  @Override
  public void execute() {
    if (dependency == null) return;
    if (dependency instanceof IEVCView) {
      ((IEVCView) dependency).installEVC(installEVCUrl);
    }
  }
}
