/*
 * Looks up the editor and counter views by id in a source view and assigns them to the
 * EditorCounter fields, failing if a view is missing or has the wrong type. unbind nulls both
 * fields and may be called only once.
 */
package com.ef.core.engage.ui.screens.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class EditorCounter_ViewBinding implements Unbinder {
  private EditorCounter target;

  @UiThread
  public EditorCounter_ViewBinding(EditorCounter target) {
    // The widget itself serves as the source view, since it inflates its own layout.
    this(target, target);
  }

  @UiThread
  public EditorCounter_ViewBinding(EditorCounter target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.editor_text, "field 'editText'", EditText.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.counter, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorCounter target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.textView = null;
  }
}
