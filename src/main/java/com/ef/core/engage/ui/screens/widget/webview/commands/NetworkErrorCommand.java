/*
 * Calls processNetworkError on the dependency when it is an IWebCommonProcessView; a null
 * dependency or one of another type makes execute do nothing.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;

public class NetworkErrorCommand extends BaseWebViewCommand {

  public NetworkErrorCommand(Object dependency) {
    super(dependency);
  }

  @Override
  public void execute() {
    if (dependency == null) return;
    if (dependency instanceof IWebCommonProcessView) {
      ((IWebCommonProcessView) dependency).processNetworkError();
    }
  }
}
