/*
 * Connects LanguageFocusFragment's fields to views in its layout and routes two clicks to its
 * methods, then undoes all of it on unbind. Each lookup requires the view to exist with the
 * expected type and throws otherwise, so a layout that drops or retypes one of these ids fails
 * when the fragment binds. The scroll-down image and the continue button keep a reference here so
 * unbind can remove their listeners.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ReboundScrollView;

public class LanguageFocusFragment_ViewBinding implements Unbinder {
  private LanguageFocusFragment target;

  /**
   * Views holding click listeners, kept only so unbind can detach them.
   */
  private View scrollDownClickView;
  private View continueBtnClickView;

  @UiThread
  public LanguageFocusFragment_ViewBinding(final LanguageFocusFragment target, View source) {
    this.target = target;

    View view;
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.firstLayout, "field 'firstLayout'", FrameLayout.class);
    target.cloudImg1 = Utils.findRequiredViewAsType(source, R.id.cloud1, "field 'cloudImg1'", ImageView.class);
    target.cloudImg2 = Utils.findRequiredViewAsType(source, R.id.cloud2, "field 'cloudImg2'", ImageView.class);
    target.cloudImg3 = Utils.findRequiredViewAsType(source, R.id.cloud3, "field 'cloudImg3'", ImageView.class);
    target.cloudImg4 = Utils.findRequiredViewAsType(source, R.id.cloud4, "field 'cloudImg4'", ImageView.class);
    target.cloudImg5 = Utils.findRequiredViewAsType(source, R.id.cloud5, "field 'cloudImg5'", ImageView.class);
    target.cloudImg6 = Utils.findRequiredViewAsType(source, R.id.cloud6, "field 'cloudImg6'", ImageView.class);
    // One lookup serves both the field and the click binding; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.scrollDownImageView, "field 'scrollDown' and method 'moveDown'");
    target.scrollDown = Utils.castView(view, R.id.scrollDownImageView, "field 'scrollDown'", ImageView.class);
    scrollDownClickView = view;
    // The debouncing listener ignores further clicks until the main thread's next turn after a
    // handled one, so a fast double tap calls moveDown once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moveDown(clickedView);
      }
    });
    target.mainTitleTextView = Utils.findRequiredViewAsType(source, R.id.mainTitleTextView, "field 'mainTitleTextView'", TextView.class);
    target.localTitleTextView = Utils.findRequiredViewAsType(source, R.id.localTitleTextView, "field 'localTitleTextView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ReboundScrollView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    // Same pattern as the scroll-down image, for the button that calls continueToRolePlay.
    view = Utils.findRequiredView(source, R.id.continueBtn, "field 'continueBtn' and method 'continueToRolePlay'");
    target.continueBtn = Utils.castView(view, R.id.continueBtn, "field 'continueBtn'", Button.class);
    continueBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.continueToRolePlay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageFocusFragment target = this.target;
    // Unbinding twice throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after unbind.
    target.firstLayout = null;
    target.cloudImg1 = null;
    target.cloudImg2 = null;
    target.cloudImg3 = null;
    target.cloudImg4 = null;
    target.cloudImg5 = null;
    target.cloudImg6 = null;
    target.scrollDown = null;
    target.mainTitleTextView = null;
    target.localTitleTextView = null;
    target.scrollView = null;
    target.contentLayout = null;
    target.continueBtn = null;

    // Listeners are removed so the views no longer call back into the fragment.
    scrollDownClickView.setOnClickListener(null);
    scrollDownClickView = null;
    continueBtnClickView.setOnClickListener(null);
    continueBtnClickView = null;
  }
}
