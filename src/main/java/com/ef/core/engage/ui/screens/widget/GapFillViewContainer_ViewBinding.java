/*
 * Wires GapFillViewContainer's annotated fields and click handlers to views found in a source
 * view, and undoes this on unbind. The constructor looks up each required view by id, casts it to
 * the field's type, and attaches debouncing click listeners that call onNextClick and
 * onHintClicked. The two clickable views are kept so unbind can detach their listeners. unbind
 * nulls every field and may run only once, because a second call throws IllegalStateException.
 */
package com.ef.core.engage.ui.screens.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class GapFillViewContainer_ViewBinding implements Unbinder {
  private GapFillViewContainer target;

  private View view7f090099;

  private View view7f0903de;

  @UiThread
  public GapFillViewContainer_ViewBinding(GapFillViewContainer target) {
    // The container itself is the source, so lookups search its own inflated hierarchy.
    this(target, target);
  }

  @UiThread
  public GapFillViewContainer_ViewBinding(final GapFillViewContainer target, View source) {
    this.target = target;

    View view;
    // A missing view or one of another type makes the lookup throw, with the quoted field text in
    // the message.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textView'", GapFillTextView.class);
    target.instructionText = Utils.findRequiredViewAsType(source, R.id.text_instruction, "field 'instructionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onNextClick'");
    target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
    view7f090099 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has posted back, so a
    // quick double tap on Next calls onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.message = Utils.findRequiredViewAsType(source, R.id.multichoice_message, "field 'message'", TextView.class);
    target.messageParent = Utils.findRequiredViewAsType(source, R.id.message_parent, "field 'messageParent'", RelativeLayout.class);
    target.gapFillParent = Utils.findRequiredViewAsType(source, R.id.gapfill_text_parent, "field 'gapFillParent'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_hint, "field 'hintText' and method 'onHintClicked'");
    target.hintText = Utils.castView(view, R.id.textview_hint, "field 'hintText'", TextView.class);
    view7f0903de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClicked();
      }
    });
    target.mediaViewParent = Utils.findRequiredViewAsType(source, R.id.media_view_parent, "field 'mediaViewParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GapFillViewContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind fail at the check above instead of writing to
    // already-nulled fields.
    this.target = null;

    target.textView = null;
    target.instructionText = null;
    target.buttonNext = null;
    target.message = null;
    target.messageParent = null;
    target.gapFillParent = null;
    target.topLayout = null;
    target.hintText = null;
    target.mediaViewParent = null;

    view7f090099.setOnClickListener(null);
    view7f090099 = null;
    view7f0903de.setOnClickListener(null);
    view7f0903de = null;
  }
}
