/*
 * Custom view around one inflated switch. The record choice lives only in the switch's checked
 * state, which isRecordOn reads and setRecordOn writes.
 */
package com.ef.evc2015.gl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ef.evc2015.databinding.ViewGlRecordClassOptionBinding;

/**
 * Switch that lets the student have a group class recorded.
 */
public class RecordClassOptionView extends FrameLayout {

    private final ViewGlRecordClassOptionBinding binding;

    public RecordClassOptionView(Context context) {
        this(context, null);
    }

    public RecordClassOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewGlRecordClassOptionBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public boolean isRecordOn() {
        return binding.switchRecordClass.isChecked();
    }

    public void setRecordOn(boolean recordOn) {
        binding.switchRecordClass.setChecked(recordOn);
    }

    /**
     * Disabling a ViewGroup does not disable its children, so the switch is enabled or disabled
     * here as well.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.switchRecordClass.setEnabled(enabled);
    }
}
