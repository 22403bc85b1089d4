/*
 * Base fragment for an activity screen that reads its content from an ActivityViewModel and
 * forwards progress, score, finishing and file lookups to a ModulePresenter. Both objects come in
 * through setViewModel and setPresenter, which must run before any getter or forwarding method,
 * because those methods dereference the fields directly. onCreate records a screen-shown analytics
 * event unless setNeedTrack(false) was called first. Subclasses build their instruction screen
 * with setInstructionView and may override the story-line and retry hooks.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.analytics.AnalyticsEvent;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.presenters.ModulePresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.ActivityViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.List;

public abstract class ActivityTemplateFragment extends Fragment {

    protected ActivityViewModel activityViewModel;
    protected ModulePresenter modulePresenter;
    /**
     * Read only in onCreate, so changing it after that has no effect on the screen-shown event.
     */
    private boolean isNeedTrack = true;

    public final void finishActivity(boolean any) {
        modulePresenter.finishActivity(any);
    }

    public final int getActivityId() {
        return activityViewModel.getId();
    }

    public final int getActivityType() {
        return activityViewModel.getType();
    }

    public final String getAltTitle() {
        return activityViewModel.getAltTitle();
    }

    /**
     * Casts the host activity, so a host of any other type throws ClassCastException.
     */
    public BaseSimpleActivity getBaseSimpleActivity() {
        return (BaseSimpleActivity) getActivity();
    }

    public int getCurrentModuleType(){
        return modulePresenter.getCurrentModuleType();
    }

    public final File getDownloadedFile(String url) {
        // A null or empty URL is rejected with IllegalArgumentException before it reaches the
        // presenter.
        Preconditions.checkArgument(url != null);
        Preconditions.checkArgument(!url.isEmpty());
        return modulePresenter.getDownloadedFile(url);
    }

    /**
     * The instruction's markup is first converted to HTML and then parsed into styled text.
     */
    public final CharSequence getInstruction() {
        return Html.fromHtml(Utils.getHtmlTextWithMarkups(activityViewModel.getInstruction()));
    }

    public final List<PromptViewModel> getPrompts() {
        return activityViewModel.getPromptViewModels();
    }

    public final String getStaticTranslate(ApplicationBlurbs applicationBlurb) {
        return Utils.getStaticTranslation(applicationBlurb);
    }

    public final int getSteps() {
        return activityViewModel.getSteps();
    }

    public final String getTitle() {
        return activityViewModel.getTitle();
    }

    public final boolean hasNextActivity() {
        return modulePresenter.hasNextActivity();
    }

    /**
     * Bilingual here simply means the presenter reports a non-English setting.
     */
    public final boolean isBilingual() {
        return modulePresenter.isNotEnglish();
    }

    public boolean isInFinalTask() {
        int moduleType = getCurrentModuleType();
        // module types that count as a final task
        return moduleType == 1 || moduleType == 17 || moduleType == 18;
    }

    public boolean isShuffled() {
        return activityViewModel.isShuffled();
    }

    protected boolean needToShowInstruction() {
        // The instruction screen is shown only when both the title and the alt title are non-empty
        // and the module is not one of the final-task types.
        return !TextUtils.isEmpty(getTitle()) && !TextUtils.isEmpty(getAltTitle()) && !isInFinalTask();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isNeedTrack) {
            EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.ACTIVITY_SCREENSHOWN);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty hook for subclasses; onRetry below is likewise a no-op by default.
     */
    public void onHideStoryLine() {

    }

    public void onRetry() {

    }

    public void onShowStoryLine() {
        // Subclasses that override this should call super so the keyboard is still hidden when the
        // story line appears.
        Utils.hideKeyboard(getActivity());
    }

    /**
     * The view must contain startBtn, titleTextView and altTitleTextView. The button label is the
     * static translation for continue, and both titles go through the same markup-to-HTML
     * conversion as getInstruction.
     */
    protected void setInstructionView(View view, View.OnClickListener onClickListener) {
        Button startBtn = (Button) view.findViewById(R.id.startBtn);
        startBtn.setText(getStaticTranslate(ApplicationBlurbs.BLURB_CONTINUE));
        startBtn.setOnClickListener(onClickListener);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(getTitle())));
        ((TextView) view.findViewById(R.id.altTitleTextView)).setText(Html.fromHtml(Utils.getHtmlTextWithMarkups(getAltTitle())));
    }

    public void setNeedTrack(boolean isNeedTrack) {
        this.isNeedTrack = isNeedTrack;
    }

    public final void setPresenter(ModulePresenter modulePresenter) {
        this.modulePresenter = modulePresenter;
    }

    public final void setViewModel(ActivityViewModel activityViewModel) {
        this.activityViewModel = activityViewModel;
    }

    public final void updateQuestionProgress(int currentQuestionIndex) {
        modulePresenter.updateQuestionProgress(currentQuestionIndex);
    }

    public final void updateScore(int score) {
        modulePresenter.updateActivityScore(score);
    }
}
