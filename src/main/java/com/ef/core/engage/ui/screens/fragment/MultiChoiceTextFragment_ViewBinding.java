/*
 * Binds MultiChoiceTextFragment's question TextView after the base class has bound its own fields,
 * and clears it again in unbind before the base unbind runs. The binding is single-use: a second
 * unbind throws IllegalStateException.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class MultiChoiceTextFragment_ViewBinding extends BaseQuestionsFragment_ViewBinding {
    private MultiChoiceTextFragment target;

    @UiThread
    public MultiChoiceTextFragment_ViewBinding(MultiChoiceTextFragment target, View source) {
        super(target, source);

        this.target = target;

        target.questionText = Utils.findRequiredViewAsType(source, R.id.multichoice_text_question, "field 'questionText'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiChoiceTextFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.questionText = null;

        super.unbind();
    }
}
