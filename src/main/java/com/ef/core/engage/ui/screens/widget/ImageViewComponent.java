/*
 * An ImageView used as a media component that shows a still image. setContent loads the URL with
 * Glide into this view, centre-cropped, and the playback and lifecycle callbacks do nothing.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageViewComponent extends ImageView implements MediaView<String> {

    public ImageViewComponent(Context context) {
        super(context);
    }

    public ImageViewComponent(final Context paramContext, final AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public void onCompletePlaying() {

    }

    @Override
    public void onDispose() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStartPlaying() {

    }

    @Override
    public void setContent(String URL) {
        ((RequestBuilder) Glide.with(getContext()).load(URL).centerCrop()).into(this);
    }
}
