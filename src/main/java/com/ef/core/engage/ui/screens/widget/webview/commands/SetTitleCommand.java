/*
 * Passes the stored title to setTitle on the dependency when it is an IBookingView.
 */
package com.ef.core.engage.ui.screens.widget.webview.commands;

import android.text.TextUtils;

import com.ef.core.engage.ui.screens.activity.interfaces.IBookingView;

public class SetTitleCommand extends BaseWebViewCommand {

  protected String title;

  public SetTitleCommand(Object dependency, String title) {
    super(dependency);
    this.title = title;
  }

  @Override
  public void execute() {
    if (dependency == null) return;
    // TextUtils.isEmpty is true for both null and zero-length text, so neither reaches setTitle
    // and the view keeps its current title.
    if (TextUtils.isEmpty(title)) return;
    if (dependency instanceof IBookingView) {
      ((IBookingView) dependency).setTitle(title);
    }
  }

}
