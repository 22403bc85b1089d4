/*
 * Shows a confirmation screen after feedback is sent and picks its title and success text from the
 * integer feedback_mode extra. createView injects dependencies through the domain graph, inflates
 * the layout, binds the views, reads the mode, and only then calls initUI, which needs both the
 * bound views and the mode. The close button and the action bar home button both leave through
 * finish, so both exits get the custom exit animation.
 */
package com.ef.core.engage.ui.screens.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.providers.DomainProvider;

import javax.inject.Inject;

public class SendFeedbackSuccessActivity extends BaseSimpleActivity {

    @Inject
    AbstractEngageUtilities engageUtilities;

    @BindView(R.id.msg_success)
    TextView msgSuccess;

    @BindView(R.id.msg_thankyou)
    TextView msgThankYou;

    @BindView(R.id.btn_close)
    Button closeBtn;

    private int feedbackMode;

    private void initUI() {
        // Mode 2 is the suggestion flow; anything else is a problem report
        if (feedbackMode == 2) {
            setTitle(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_TELL_US_YOUR_SUGGESTIONS));
            msgSuccess.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_SUGGESTION_SENT_CONFIRMATION));
        } else {
            setTitle(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_REPORT_A_PROBLEM));
            msgSuccess.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_FB_SENT_CONFIRMATION));
        }

        // The thank-you text and the button label are the same in both modes, and every visible
        // string comes from translated blurbs.
        String tyMessage = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_HFB_THANKYOU);

        msgThankYou.setText(tyMessage);

        closeBtn.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_GOT_IT));
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);

        // This fills the injected engageUtilities field and needs no views, so it can run before
        // the layout exists.
        DomainProvider.getDomainGraph().inject(this);

        actionBarWrapper.showBackButton();

        this.setContentView(R.layout.view_send_feedback_success);
        // Binding must follow setContentView because it looks up the ids in the window's view
        // tree. initUI would hit unbound fields if it ran before this.
        ButterKnife.bind(this);

        // Without the extra the mode defaults to 1, so the report-a-problem texts are shown; only
        // 2 selects the suggestion texts.
        feedbackMode = this.getIntent().getIntExtra("feedback_mode", 1);

        initUI();
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish so that it replaces the default closing transition with the
        // stay and push_up_out animations.
        overridePendingTransition(R.anim.stay, R.anim.push_up_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar back button closes the screen the same way the close button does; other
        // items go to the base class.
        if (id == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_close)
    protected void onClose() {
        finish();
    }
}
