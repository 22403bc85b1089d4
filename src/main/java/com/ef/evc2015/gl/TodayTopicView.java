/*
 * Custom view that sets its title from the blurb service when it is built. setTopic later fills
 * the topic name, description and picture, and hideTitle can remove the title.
 */
package com.ef.evc2015.gl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;
import com.ef.evc2015.databinding.ViewGlTodayTopicBinding;
import com.ef.evc2015.gl.web.LoadGLClassResponse;
import com.squareup.picasso.Picasso;

/**
 * Today's group class topic: title, topic name, description and topic picture.
 */
public class TodayTopicView extends FrameLayout {

    private final ViewGlTodayTopicBinding binding;

    public TodayTopicView(Context context) {
        this(context, null);
    }

    public TodayTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewGlTodayTopicBinding.inflate(LayoutInflater.from(context), this, true);
        // The title text is set once here and not refreshed afterwards.
        binding.tvTitle.setText(BlurbService.getInstance().getString(BlurbEnum.GL_TODAY_TOPIC));
    }

    public void setTopic(LoadGLClassResponse.Topic topic) {
        // A null topic leaves the current content unchanged.
        if (topic == null) {
            return;
        }
        binding.tvTopicName.setText(topic.topic);
        binding.tvTopicDescription.setText(topic.description);
        // With an empty URL no load starts, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(topic.topicImageUrl)) {
            Picasso.with(getContext()).load(topic.topicImageUrl).into(binding.imgTopic);
        }
    }

    /**
     * Orientation classes show the topic without the "today's topic" title.
     */
    public void hideTitle() {
        binding.tvTitle.setVisibility(GONE);
    }
}
