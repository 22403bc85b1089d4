/*
 * Wraps an optional ActionBar and an optional custom title view with a resync button, and turns
 * every call into a no-op when the part it needs is absent. setCustomView must run before the
 * custom title and resync methods have any effect, since it is what finds those views.
 */
package com.ef.core.engage.ui.screens.components;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;

public class ActionBarWrapper {

  private ActionBar actionBar;
  private TextView titleText;
  private ImageButton reSyncButton;

  public ActionBarWrapper(ActionBar actionBar) {
    this.actionBar = actionBar;
  }

  public ActionBar getActionBar() {
    return actionBar;
  }

  public void hide() {
    if (actionBar != null) {
      actionBar.hide();
    }
  }

  public void hideReSync() {
    if (this.reSyncButton != null) {
      this.reSyncButton.setVisibility(View.INVISIBLE);
    }
  }

  public void setActionBar(ActionBar actionBar) {
    this.actionBar = actionBar;
  }

  public void setCustomTitle(String title) {
    if (titleText != null) {
      titleText.setText(title);
    }
  }

  /**
   * A non-null custom view must contain the resync button, because its click listener is set
   * unconditionally and forwards to the presenter. A null view is still passed to the bar when one
   * exists.
   */
  public void setCustomView(View customView, final BasePresenter basePresenter) {
    if (customView != null) {
      titleText = (TextView) customView.findViewById(R.id.titleTextView);
      reSyncButton = (ImageButton) customView.findViewById(R.id.resyncImageButton);
      reSyncButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          basePresenter.doResync();
        }
      });
    }
    if (actionBar != null) {
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setCustomView(customView);
    }
  }

  public void setTitle(String title) {
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle(title);
    }
  }

  public void show() {
    if (actionBar != null) {
      actionBar.show();
    }
  }

  public void showBackButton() {
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  public void showCustomTitle(boolean show) {
    if (titleText != null) {
      titleText.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Also shows the whole bar, since a visible button inside a hidden bar would not appear; does
   * nothing unless both the bar and the button exist.
   */
  public void showReSync() {
    if (this.reSyncButton != null && this.actionBar != null) {
      actionBar.show();
      this.reSyncButton.setVisibility(View.VISIBLE);
    }
  }
}
