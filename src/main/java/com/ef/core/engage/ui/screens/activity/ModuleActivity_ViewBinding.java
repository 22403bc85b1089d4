/*
 * Looks up the views of a ModuleActivity layout and stores them in the activity's fields, and
 * wires three buttons to the activity's click handlers; unbind later reverses all of it. The
 * one-argument constructor uses the window's decor view as the root for lookups and passes it to
 * the two-argument constructor, which does the work. Each lookup goes through Butterknife's Utils,
 * which throws if the id is missing or the view has the wrong type, so every view listed here must
 * exist in the layout. unbind may run only once: it clears the stored target, and a second call
 * throws IllegalStateException.
 */
package com.ef.core.engage.ui.screens.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ModuleHeaderView;

public class ModuleActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private ModuleActivity target;

  /**
   * Keeps the download button view so unbind can detach its click listener; the next two fields do
   * the same for the start and review buttons.
   */
  private View view2131296419;

  private View view2131296984;

  private View view2131296942;

  @UiThread
  public ModuleActivity_ViewBinding(ModuleActivity target) {
    // The decor view is the window's root, so lookups reach every view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModuleActivity_ViewBinding(final ModuleActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'headerView'", ModuleHeaderView.class);
    // The view is looked up once and used both as the bound field and as the listener host. The
    // description string names both the field and the method, and is used only in the error
    // message.
    view = Utils.findRequiredView(source, R.id.download_button, "field 'downloadButton' and method 'downloadOnClick'");
    target.downloadButton = Utils.castView(view, R.id.download_button, "field 'downloadButton'", Button.class);
    view2131296419 = view;
    // The debouncing listener filters out rapid repeat clicks before doClick passes the view to
    // the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadOnClick(p0);
      }
    });
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.activity_template, "field 'activityLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.start_activity, "field 'startActivityButton' and method 'startActivityOnClick'");
    target.startActivityButton = Utils.castView(view, R.id.start_activity, "field 'startActivityButton'", Button.class);
    view2131296984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startActivityOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.review_key_language, "field 'reviewKeyLanguageButton' and method 'reviewKeyLanguageOnClick'");
    target.reviewKeyLanguageButton = Utils.castView(view, R.id.review_key_language, "field 'reviewKeyLanguageButton'", Button.class);
    view2131296942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviewKeyLanguageOnClick(p0);
      }
    });
    // The remaining views have no click handlers, so they are only looked up, cast and assigned.
    target.module_image = Utils.findRequiredViewAsType(source, R.id.module_image, "field 'module_image'", ImageView.class);
    target.module_text = Utils.findRequiredViewAsType(source, R.id.module_text, "field 'module_text'", TextView.class);
    target.module_description = Utils.findRequiredViewAsType(source, R.id.module_description, "field 'module_description'", TextView.class);
    target.info_start_1 = Utils.findRequiredViewAsType(source, R.id.info_star_1, "field 'info_start_1'", ImageView.class);
    target.info_start_2 = Utils.findRequiredViewAsType(source, R.id.info_star_2, "field 'info_start_2'", ImageView.class);
    target.info_start_3 = Utils.findRequiredViewAsType(source, R.id.info_star_3, "field 'info_start_3'", ImageView.class);
    target.module_tips = Utils.findRequiredViewAsType(source, R.id.module_tips, "field 'module_tips'", TextView.class);
    target.downloadProgressBarLayout = Utils.findRequiredViewAsType(source, R.id.download_progress_bar_layout, "field 'downloadProgressBarLayout'", RelativeLayout.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress_bar, "field 'downloadProgressBar'", ProgressBar.class);
    target.downloadingText = Utils.findRequiredViewAsType(source, R.id.downloading_text, "field 'downloadingText'", TextView.class);
    target.moduleBody = Utils.findRequiredViewAsType(source, R.id.module_body, "field 'moduleBody'", RelativeLayout.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", RelativeLayout.class);
    target.debugPassModule = Utils.findRequiredViewAsType(source, R.id.debug_pass_module, "field 'debugPassModule'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleActivity target = this.target;
    // Reading the target into a local first lets this check catch a second unbind before anything
    // is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.downloadButton = null;
    target.activityLayout = null;
    target.startActivityButton = null;
    target.reviewKeyLanguageButton = null;
    target.module_image = null;
    target.module_text = null;
    target.module_description = null;
    target.info_start_1 = null;
    target.info_start_2 = null;
    target.info_start_3 = null;
    target.module_tips = null;
    target.downloadProgressBarLayout = null;
    target.downloadProgressBar = null;
    target.downloadingText = null;
    target.moduleBody = null;
    target.bodyLayout = null;
    target.debugPassModule = null;

    // Removing the listeners stops the anonymous listeners, which capture the activity, from
    // keeping it reachable through these views.
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296984.setOnClickListener(null);
    view2131296984 = null;
    view2131296942.setOnClickListener(null);
    view2131296942 = null;
  }
}
