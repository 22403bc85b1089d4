/*
 * Single-method contract the command classes here implement; callers run each command through
 * execute.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

public interface IWebViewCommand {

  void execute();

}
