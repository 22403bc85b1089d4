/*
 * Attaches the five views of the dummy activity layout, found by id, to the matching fields of a
 * DummyActivityTemplateFragment, and clears those fields again on unbind.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class DummyActivityTemplateFragment_ViewBinding implements Unbinder {
  private DummyActivityTemplateFragment target;

  @UiThread
  public DummyActivityTemplateFragment_ViewBinding(DummyActivityTemplateFragment target,
      View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or the view is of another type, so the layout
    // must contain all five views.
    target.type = Utils.findRequiredViewAsType(source, R.id.activity_type, "field 'type'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'title'", TextView.class);
    target.descr = Utils.findRequiredViewAsType(source, R.id.activity_description, "field 'descr'", TextView.class);
    target.passButton = Utils.findRequiredViewAsType(source, R.id.pass_activity, "field 'passButton'", Button.class);
    target.failButton = Utils.findRequiredViewAsType(source, R.id.fail_activity, "field 'failButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DummyActivityTemplateFragment target = this.target;
    // Clearing target first makes a second unbind throw; the fields are then nulled so the
    // fragment no longer holds these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type = null;
    target.title = null;
    target.descr = null;
    target.passButton = null;
    target.failButton = null;
  }
}
