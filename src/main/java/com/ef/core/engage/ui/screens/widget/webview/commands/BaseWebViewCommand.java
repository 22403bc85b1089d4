/*
 * Holds an untyped dependency for the command subclasses; execute does nothing unless a subclass
 * overrides it.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

public class BaseWebViewCommand implements IWebViewCommand {

  protected Object dependency;

  public BaseWebViewCommand(Object dependency) {
    this.dependency = dependency;
  }

  @Override
  public void execute() {
    // nothing
  }
}
