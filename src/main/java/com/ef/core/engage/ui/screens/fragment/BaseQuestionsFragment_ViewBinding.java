/*
 * Binds the fragment's four view fields: the constructor finds each by id in the source view and
 * casts it to its type, throwing if a view is missing or has the wrong type, and unbind sets the
 * fields back to null.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class BaseQuestionsFragment_ViewBinding implements Unbinder {
  private BaseQuestionsFragment target;

  @UiThread
  public BaseQuestionsFragment_ViewBinding(BaseQuestionsFragment target, View source) {
    this.target = target;

    target.instruction = Utils.findRequiredViewAsType(source, R.id.multiquestion_instruction, "field 'instruction'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.multiquestion_message, "field 'message'", TextView.class);
    target.questionText = Utils.findRequiredViewAsType(source, R.id.multiquestion_question_text, "field 'questionText'", TextView.class);
    target.questionContainer = Utils.findRequiredViewAsType(source, R.id.multiquestion_input_container, "field 'questionContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseQuestionsFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instruction = null;
    target.message = null;
    target.questionText = null;
    target.questionContainer = null;
  }
}
