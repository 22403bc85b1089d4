package com.ef.evc2015.gl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ef.evc2015.databinding.ViewGlVideoClassOptionBinding;

/**
 * Switch that lets the student see the teacher's video in a group class.
 */
public class VideoClassOptionView extends FrameLayout {

    private final ViewGlVideoClassOptionBinding binding;

    public VideoClassOptionView(Context context) {
        this(context, null);
    }

    public VideoClassOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewGlVideoClassOptionBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public boolean isVideoOn() {
        return binding.switchVideoClass.isChecked();
    }

    public void setVideoOn(boolean videoOn) {
        binding.switchVideoClass.setChecked(videoOn);
    }

    /**
     * A disabled view keeps its choice but cannot be switched.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling this FrameLayout does not reach its children, so the switch gets the same
        // state.
        binding.switchVideoClass.setEnabled(enabled);
    }
}
