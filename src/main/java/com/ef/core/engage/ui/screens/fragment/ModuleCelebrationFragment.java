/*
 * Shows the result screen after a module. It fills in the star result from the activity's intent,
 * adjusts the review and retry buttons by star count, and passes each button tap to a registered
 * ModuleCelebrationCallback. The unit, lesson and module ids read in onActivityCreated are the
 * ones onRetry later hands back.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ModuleStarResultLayout;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.engage.common.ApplicationBlurbs;

public class ModuleCelebrationFragment extends Fragment  {

    /**
     * Set by the host through setCelebrationCallback and cleared in onDetach; every tap handler
     * does nothing while it is null.
     */
    private ModuleCelebrationCallback celebrationCallback;

    @BindView(R.id.image_quit)            ImageView  imageViewQuit;
    @BindView(R.id.text_review)           TextView   textViewReview;
    @BindView(R.id.text_retry)            TextView   textViewRetry;
    @BindView(R.id.text_continue)         TextView   textViewContinue;
    @BindView(R.id.moduleStarResultLayout) ModuleStarResultLayout moduleStarResultLayout;

    /**
     * Used only to look up the translated retry and continue labels.
     */
    private final BaseViewModel viewModel = new BaseViewModel();

    private View rootLayout;
    private int unitId;
    private int lessonId;
    private int moduleId;

    public ModuleCelebrationFragment(){}
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Labels are set here, but the star result and the button changes wait for
        // onActivityCreated, which reads the activity's intent.
        View rootLayoutTemp = inflater.inflate(R.layout.fargment_module_celebration, container, false);

        ButterKnife.bind(this, rootLayoutTemp);
        textViewRetry.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_RETRY));
        textViewContinue.setText(viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_CONTINUE));

        rootLayout = rootLayoutTemp;
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Each id falls back to -1 when the intent lacks it.
            unitId = intent.getIntExtra(getString(R.string.unit_id), -1);
            lessonId = intent.getIntExtra(getString(R.string.lesson_id), -1);
            moduleId = intent.getIntExtra(getString(R.string.module_id), -1);
            String author = intent.getStringExtra(getString(R.string.progress_text));
            // A missing star extra reads as 0, which takes the highlighted-retry branch below; the
            // star-count checks run even when no progress text was sent.
            int starNums = intent.getIntExtra(getString(R.string.progress_star_num), 0);
            if (author != null) {
                ModuleStarResultLayout progressView = rootLayout.findViewById(R.id.moduleStarResultLayout);
                progressView.setProgressResult(author, starNums);
            } if(starNums==3) {textViewReview.setVisibility(View.GONE);}
            else if(starNums==0){
                // A star count of 0 recolours the retry label and puts the highlight icon above
                // it, while a count of 3 hides the review button instead.
                textViewRetry.setTextColor(getResources().getColor(R.color.module_retry_highlight_color));
                Drawable drawableHighlight = getResources().getDrawable(R.drawable.ic_module_tryagain_highlight);
                // setCompoundDrawables draws nothing unless bounds are set, so they are set to the
                // drawable's intrinsic size.
                drawableHighlight.setBounds(0, 0, drawableHighlight.getIntrinsicWidth(), drawableHighlight.getIntrinsicHeight());
                textViewRetry.setCompoundDrawables(null, drawableHighlight, null, null);
            }
        }
    }

    public void setCelebrationCallback(ModuleCelebrationCallback celebrationCallback) {
        this.celebrationCallback = celebrationCallback;
    }

    @OnClick(R.id.image_quit)
    public void onQuit() {
        if (celebrationCallback != null) {
            celebrationCallback.onExitCelebration();
        }
    }

    @OnClick(R.id.text_continue)
    public void onContinue() {
        if (celebrationCallback != null) {
            celebrationCallback.onContinue();
        }
    }
    @OnClick(R.id.text_retry)
    public void onRetry() {
        if (celebrationCallback != null) {
            // Passes back the ids read from the intent: -1 where an extra was missing, or 0 when
            // the activity had no intent.
            celebrationCallback.onRetry(unitId, lessonId, moduleId);
        }
    }

    @OnClick(R.id.text_review)
    public void onReview() {
        if (celebrationCallback != null) {
            celebrationCallback.onReview();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the callback on detach means later taps are ignored instead of reaching the old
        // host.
        if (celebrationCallback != null)
            celebrationCallback = null;
    }

    /**
     * Implemented by the host to act on the four buttons; onRetry receives the unit, lesson and
     * module ids.
     */
    public interface ModuleCelebrationCallback {
        void onContinue();
        void onExitCelebration();
        void onRetry(int unitId, int lessonId, int moduleId);
        void onReview();
    }
}
