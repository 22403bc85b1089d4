/*
 * Opens a downloaded image file, named by the "imagePath" extra, in a full-screen view with a back
 * button; Glide loads the file into the bound image view.
 */
package com.ef.core.engage.ui.screens.activity;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.ef.core.engage.databinding.ActivityZoomableImageviewBinding;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;

import java.io.File;

/**
 * A reading image full screen (extra "imagePath": the downloaded file), to pinch-zoom and pan.
 */
public class ZoomableImageViewActivity extends BaseSimpleActivity {

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        ActivityZoomableImageviewBinding binding = ActivityZoomableImageviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        actionBarWrapper.showBackButton();

        String imagePath = getIntent().getStringExtra("imagePath");
        // Without the extra nothing is loaded and the image view stays empty.
        if (imagePath != null) {
            // Glide.with(this) ties the request to this activity's lifecycle, so the load is
            // cancelled when the activity is destroyed.
            Glide.with(this).load(new File(imagePath)).into(binding.img);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes the viewer and returns true to mark the event handled.
        finish();
        return true;
    }
}
