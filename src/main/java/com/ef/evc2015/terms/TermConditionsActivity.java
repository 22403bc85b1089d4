/*
 * Activity whose text body is filled from the terms blurb when it is created, with a back image
 * that finishes it.
 */
package com.ef.evc2015.terms;

import android.os.Bundle;
import android.view.View;

import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.databinding.ActivityTermConditionsBinding;
import com.ef.evc2015.duplication.BaseActivity;

/**
 * Shows the group class terms and conditions, opened from the link under the enter-class button.
 */
public class TermConditionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTermConditionsBinding binding = ActivityTermConditionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The content is read from the blurb service once, at creation.
        binding.tvTcContent.setText(getBlurbString(BlurbEnum.TC_CONTENT));
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened this one.
                finish();
            }
        });
    }
}
