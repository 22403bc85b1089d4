/*
 * Shows one writing exercise, stepping through the prompts from getPrompts() in turn. onCreateView
 * reads the first prompt's material and sets the two mode flags, which pick both the layout and,
 * later in locateViewModel, the writing view model type. The inflated layout root is the
 * AbstractWritingContainer. The fragment forwards lifecycle calls to it and receives its
 * navigation callbacks. onNext moves within a material, then to the next prompt, and finishes the
 * activity after the last one. onReview opens the feedback screen, and a WRITING_RESULT reply
 * clears the answer.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ef.core.engage.R;
import com.ef.core.engage.listeners.NavigationActionListener;
import com.ef.core.engage.ui.screens.activity.WritingFeedbackActivity;
import com.ef.core.engage.ui.screens.widget.AbstractWritingContainer;
import com.ef.core.engage.ui.utils.KeyBoardVisibilityMonitor;
import com.ef.core.engage.ui.viewmodels.AbstractWritingViewModel;
import com.ef.core.engage.ui.viewmodels.GapFillFreeFormViewModel;
import com.ef.core.engage.ui.viewmodels.GapFillViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.WritingMaterialViewModel;
import com.ef.core.engage.ui.viewmodels.WritingParagraphViewModel;
import com.ef.engage.common.ApplicationBlurbs;

public class WritingFragment extends ActivityTemplateFragment implements NavigationActionListener {
    /**
     * Request code passed to startActivityForResult in onReview, so the feedback screen's reply
     * arrives in onActivityResult.
     */
    public static int WRITING_REQUEST = 4081;
    /**
     * When this result code comes back, the writing view's current answer is cleared.
     */
    public static int WRITING_RESULT = 4083;
    private AbstractWritingContainer writingViewContainer;
    private WritingMaterialViewModel viewModel;
    private AbstractWritingViewModel writingViewModel;
    private boolean challengingParagraphEnabled;
    private boolean multiSelectionEnabled;
    /**
     * Index into getPrompts() of the prompt on screen. It starts at 0 and only onNext raises it,
     * one step at a time.
     */
    private int writingMaterialIndex = 0;


    /**
     * Adds the instruction view to the same RelativeLayout as the writing view, after it, so it is
     * drawn on top. Tapping it hides it and tells the container the instruction was dismissed.
     */
    private void addInstructionView(ViewGroup container, LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.introduction_layout, container, false);
        container.addView(view);
        setInstructionView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
                writingViewContainer.onInstructionDismiss();
            }
        });
    }

    /**
     * Shows the translated "course not available" blurb, then finishes the activity with false.
     */
    private void handleInvalidData() {
        Toast.makeText(getActivity(), viewModel.getStaticBlurbTranslation(ApplicationBlurbs.BLURB_COURSE_NOT_AVAILABLE), Toast.LENGTH_LONG).show();
        finishActivity(false);
    }

    /**
     * Disposes the previous material and writing view models before replacing them. It then takes
     * the material for writingMaterialIndex and gives it the module presenter as score resolver.
     * Finally it builds a writing view model of the type chosen by the flags and binds it to the
     * container.
     */
    private void locateViewModel() {

        if (null != viewModel) {
            viewModel.unregisterListener();
            viewModel.dispose();
        }
        PromptViewModel promptViewModel = getPrompts().get(writingMaterialIndex);
        viewModel = promptViewModel.getWritingMaterialViewModel();
        viewModel.setScoreResolver(modulePresenter);
        try {
            if (viewModel != null) {
                if (writingViewModel != null) {
                    writingViewModel.dispose();
                }
                // Paragraph mode is checked before multi-selection. Any other material uses
                // free-form gap fill with the material text and its maximum word count.
                if (challengingParagraphEnabled) {
                    writingViewModel = new WritingParagraphViewModel(getActivityId(), getInstruction(), promptViewModel);

                } else if (multiSelectionEnabled) {
                    writingViewModel = new GapFillViewModel(getInstruction(), promptViewModel);
                } else {
                    writingViewModel = new GapFillFreeFormViewModel(getActivityId(), getInstruction(), viewModel.getText(), viewModel.getWordNumMaxLimitation(), promptViewModel);
                }
                writingViewContainer.bindModel(writingViewModel);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            handleInvalidData();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so writingViewContainer already exists when locateViewModel
        // binds to it.
        locateViewModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == WRITING_RESULT) {
            writingViewContainer.clearWritingAnswer();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        multiSelectionEnabled = true;
        int layout;
        //pay attention to the sequence
        viewModel = getPrompts().get(writingMaterialIndex).getWritingMaterialViewModel();
        // The assignment stores the paragraph flag and also tests it. For a prompt with a
        // challenging paragraph, this picks the paragraph layout with multi-selection off, and
        // locateViewModel then builds a WritingParagraphViewModel.
        if (challengingParagraphEnabled = viewModel.hasChallengingParagraph()) {
            layout = R.layout.view_pargraph_layout;
            multiSelectionEnabled = false;
        } else if (viewModel.getGapFillStyle().equals(WritingMaterialViewModel.GapFillStyle.MULTIPLE_SELECTION)) {
            multiSelectionEnabled = true;
            layout = R.layout.view_gap_fill;
        } else {
            layout = R.layout.view_gap_fill_freeform;
            multiSelectionEnabled = false;
        }
        RelativeLayout mainContainer = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainContainer.setLayoutParams(layoutParams);
        View view = inflater.inflate(layout, mainContainer, false);
        mainContainer.addView(view);
        // The root of each chosen layout must implement AbstractWritingContainer, or this cast
        // throws ClassCastException.
        writingViewContainer = (AbstractWritingContainer) view;

        writingViewContainer.setNavigationActionListener(this);

        if (needToShowInstruction()) {
            addInstructionView(mainContainer, inflater);
        }
        return mainContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the keyboard monitor, then disposes the material view model for the prompt
        // currently shown.
        KeyBoardVisibilityMonitor.dispose();
        if (viewModel != null) {
            viewModel.dispose();
        }
    }

    @Override
    public void onNext(boolean isFinished) {
        // Paragraph mode always skips component stepping. Example with 3 prompts at index 2: 2 + 1
        // < 3 is false, so the activity finishes with isFinished.
        if (viewModel.hasNext() && !challengingParagraphEnabled) {
            viewModel.updateNextComponent();
        } else {
            if (writingMaterialIndex + 1 < getPrompts().size()) {
                writingMaterialIndex++;
                locateViewModel();
            } else finishActivity(isFinished);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        writingViewContainer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        writingViewContainer.onResume();
    }

    @Override
    public void onReview(boolean isFromGapFill) {
        Activity activity = getActivity();
        // Reuses the host activity's own intent, so its existing extras go along, and only the
        // target class and two extras change.
        Intent intent = activity.getIntent();
        intent.setClass(activity, WritingFeedbackActivity.class);
        intent.putExtra("From_Gap_FIll", isFromGapFill);
        intent.putExtra("Current_Activity_Id", getActivityId());
        startActivityForResult(intent, WRITING_REQUEST);
    }
}
