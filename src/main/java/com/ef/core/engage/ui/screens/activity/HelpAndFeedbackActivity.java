/*
 * Shows a help and feedback menu with two tappable texts whose labels are looked up as translated
 * blurbs. Each tap starts SendFeedbackActivity with its feedback mode as an int extra. The screen
 * itself holds no state beyond the inflated view binding.
 */
package com.ef.core.engage.ui.screens.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ef.core.engage.databinding.ViewHelpFeedbackBinding;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

/**
 * Help and feedback (contact us): report a problem, with an optional screenshot, or send a
 * suggestion; both open SendFeedbackActivity in the matching feedback mode.
 */
public class HelpAndFeedbackActivity extends BaseSimpleActivity {

    /**
     * Feedback modes of SendFeedbackActivity.
     */
    private static final int FEEDBACK_MODE_PROBLEM = 1;
    /**
     * sendFeedback passes these values as the int extra "feedback_mode"; the problem entry sends 1
     * and the suggestion entry sends 2.
     */
    private static final int FEEDBACK_MODE_SUGGESTION = 2;

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // The binding must be inflated and set as content before its text views are labelled and
        // given listeners below.
        ViewHelpFeedbackBinding binding = ViewHelpFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setOrientation();
        actionBarWrapper.showBackButton();
        actionBarWrapper.setTitle(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_HELP_N_FEEDBACK));

        binding.textviewReportProblem.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_REPORT_A_PROBLEM));
        binding.textviewReportProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback(FEEDBACK_MODE_PROBLEM);
            }
        });
        // The view bound as promptAddScreenshot shows the suggestions blurb and opens mode 2, so
        // both entries lead to the same screen and differ only in the extra.
        binding.promptAddScreenshot.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_TELL_US_YOUR_SUGGESTIONS));
        binding.promptAddScreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback(FEEDBACK_MODE_SUGGESTION);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen at once and returns true to mark the event handled.
        finish();
        return true;
    }

    private void sendFeedback(int feedbackMode) {
        // Each call starts a new SendFeedbackActivity; this screen stays below it in the back
        // stack.
        Intent intent = new Intent(this, SendFeedbackActivity.class);
        intent.putExtra("feedback_mode", feedbackMode);
        startActivity(intent);
    }
}
