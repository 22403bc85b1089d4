/*
 * Connects MultiChoiceReadingFragment's fields to views from its inflated layout and sends taps on
 * the floating button to showOptions. The base class binds its own fields first, and unbind clears
 * this class's fields before handing on to the base. The binding is single-use: a second unbind
 * throws.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ef.core.engage.R;

public class MultiChoiceReadingFragment_ViewBinding extends BaseQuestionsFragment_ViewBinding {
    private MultiChoiceReadingFragment target;

    /**
     * Keeps the button view that received the click listener, so unbind can detach the listener
     * later.
     */
    private View view7f0902d1;

    @UiThread
    public MultiChoiceReadingFragment_ViewBinding(final MultiChoiceReadingFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup fails at once if the id is missing or the view has the wrong type,
        // rather than leaving a null field.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.questionTextView = Utils.findRequiredViewAsType(source, R.id.questionTextView, "field 'questionTextView'", TextView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        View view;
        view = Utils.findRequiredView(source, R.id.readingFloatBtn, "field 'readingFloatBtn' and method 'showOptions'");
        target.readingFloatBtn = Utils.castView(view, R.id.readingFloatBtn, "field 'readingFloatBtn'", ImageButton.class);
        view7f0902d1 = view;
        // The debouncing listener from ButterKnife collapses rapid repeated taps, so one burst
        // does not start several toggles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showOptions(p0);
            }
        });
        target.readingMaterialLayout = Utils.findRequiredViewAsType(source, R.id.storyLineContent, "field 'readingMaterialLayout'", LinearLayout.class);
        target.reading_material_area = Utils.findRequiredViewAsType(source, R.id.reading_material_area, "field 'reading_material_area'", FrameLayout.class);
        target.questionLayout = Utils.findRequiredViewAsType(source, R.id.multiquestion_content_area, "field 'questionLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MultiChoiceReadingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scrollView = null;
        target.questionTextView = null;
        target.emptyView = null;
        target.readingFloatBtn = null;
        target.readingMaterialLayout = null;
        target.reading_material_area = null;
        target.questionLayout = null;

        // Removing the listener drops its reference to the fragment along with the view reference.
        view7f0902d1.setOnClickListener(null);
        view7f0902d1 = null;

        super.unbind();
    }
}
