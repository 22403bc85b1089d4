/*
 * Backs a paragraph-writing activity. The constructor builds the inherited media model from a
 * PromptViewModel and keeps that prompt's writing-material model and its paragraph items.
 * Attaching a view through setView immediately loads the stored writing records for this activity
 * id from the progress service and passes each one to notifyRecordLoaded. processUserInputs stores
 * the learner's inputs under the same activity id and increments the writing-material model's
 * correct-answer count.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.widget.WritingParagraphViewContainer;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class WritingParagraphViewModel extends AbstractWritingViewModel<WritingParagraphViewContainer> {

    private final int activityId;

    private final CharSequence instruction;

    private List<WritingMaterialViewModel.ParagraphItem> paragraphItems;

    private final WritingMaterialViewModel viewModel;

    public WritingParagraphViewModel(int activityId, CharSequence instruction, PromptViewModel promptViewModel) {
        super(new MediaViewModel(
                promptViewModel.getImagePath(),
                promptViewModel.getAudioViewModel(),
                promptViewModel.getVideoViewModel()
        ));

        // Fails with a NullPointerException when the prompt carries no writing-material model, so
        // viewModel and paragraphItems are never built from null; the super call above has already
        // run by then.
        Preconditions.checkNotNull(promptViewModel.getWritingMaterialViewModel());

        this.activityId = activityId;
        this.instruction = instruction;
        this.viewModel = promptViewModel.getWritingMaterialViewModel();
        this.paragraphItems = this.viewModel.getParagraphItems();
    }

    @Override
    public void dispose() {
        this.view = null;
    }

    public CharSequence getInstruction() {
        return instruction;
    }

    public List<WritingMaterialViewModel.ParagraphItem> getParagraphItems() {
        return paragraphItems;
    }

    public void loadCachedStatus() {
        List<Integer> activityIds = new ArrayList<>(1);
        activityIds.add(activityId);

        List<WritingRecord> records = EFDroidApp.get().getDomainProvider().getProgressService().getWritingRecords(activityIds);

        WritingParagraphViewContainer view = getView();

        // A null or empty result still produces one notifyRecordLoaded call with null, so the view
        // hears back once even when nothing is stored; two records give two calls.
        if (records != null && records.size() != 0) {
            for (WritingRecord record : records) {
                notifyRecordLoaded(view, record);
            }
        } else {
            notifyRecordLoaded(view, null);
        }
    }

    public void processUserInputs(List<String> inputs) {
        EFDroidApp.get().getDomainProvider().getProgressService().persistWritingRecord(activityId, inputs);
        // Counts once per call, whatever the inputs contain.
        viewModel.countNewCorrectAnswer();
    }

    @Override
    public void setView(WritingParagraphViewContainer view) {
        this.view = view;

        // Loading runs right after the view field is assigned, so the records reach the view just
        // set.
        this.loadCachedStatus();
    }
}
