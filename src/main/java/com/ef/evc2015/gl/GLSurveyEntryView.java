/*
 * Custom view that starts hidden, fills itself from one survey class record and passes clicks on
 * its enter text and close image to a single callback. The host chooses when it shows through
 * show.
 */
package com.ef.evc2015.gl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ef.evc2015.databinding.ViewGlSurveyEntryBinding;
import com.ef.evc2015.gl.web.LoadGLClassResponse;
import com.ef.evc2015.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.util.Date;

/**
 * Invitation to rate the last group class: its topic, teacher and date, with "enter" to open the
 * survey and a close button to skip it.
 */
public class GLSurveyEntryView extends FrameLayout {

    /**
     * Set through setCallback; clicks before a callback is set, or after null is set, do nothing.
     */
    public interface Callback {
        void onEnter();

        void onClose();
    }

    private final ViewGlSurveyEntryBinding binding;
    private Callback callback;

    public GLSurveyEntryView(Context context) {
        this(context, null);
    }

    public GLSurveyEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewGlSurveyEntryBinding.inflate(LayoutInflater.from(context), this, true);
        // Starts hidden, so the host has to call show(true) to display it.
        setVisibility(GONE);
        binding.tvSurveyEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onEnter();
                }
            }
        });
        binding.imgSurveyClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setClassInfo(LoadGLClassResponse.ClassForSurvey classInfo) {
        // A null record leaves whatever was shown before unchanged.
        if (classInfo == null) {
            return;
        }
        binding.tvClassTopic.setText(classInfo.topic);
        binding.tvClassTeacher.setText(classInfo.teacherName);
        // An empty start time gives no date, and a null result from parseDate also leaves the date
        // text empty.
        Date startTime = TextUtils.isEmpty(classInfo.classStartTime) ? null : Utils.parseDate(classInfo.classStartTime);
        // Formatted in the device's default locale, with medium date style and short time style.
        binding.tvClassDate.setText(startTime == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(startTime));
        // With an empty URL no load starts, and the image keeps what it showed before.
        if (!TextUtils.isEmpty(classInfo.topicImageUrl)) {
            Picasso.with(getContext()).load(classInfo.topicImageUrl).into((Target) binding.imgGlClassTopic);
        }
    }
}
