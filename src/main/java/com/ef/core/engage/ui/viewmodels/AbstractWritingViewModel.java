package com.ef.core.engage.ui.viewmodels;

import com.ef.core.datalayer.repository.data.WritingRecord;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.widget.WritingFeedbackStatusListener;
import com.ef.core.engage.ui.viewmodels.baseclass.BaseViewModel;
import com.ef.efekta.baas.retrofit.model.writing.Status;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.Collections;

  /**
   * Base ViewModel for any writing handler.
   *
   * @param <V> linked View in MVVM pattern
   */
  public abstract class AbstractWritingViewModel<V> extends BaseViewModel {

    /**
     * Stays null until setView binds it; getView throws while it is null, and dispose in
     * subclasses may reset it to null.
     */
    protected V view;

    private final MediaViewModel mediaViewModel;

    public AbstractWritingViewModel(MediaViewModel mediaViewModel) {
      // Fails fast with a NullPointerException so every media getter below can dereference
      // mediaViewModel without checks.
      Preconditions.checkNotNull(mediaViewModel);
      this.mediaViewModel = mediaViewModel;
    }

    /**
     * Method to transform from Status to AnswerStatus.
     */
    protected AnswerStatus fromStatus(Status status) {
      // A null status throws a NullPointerException at the switch, before the default branch is
      // reached.
      switch (status) {
        case NotSubmitted:
          return AnswerStatus.SUBMISSION_FAILURE;
        case Passed:
          return AnswerStatus.SYNCED;
        case NotPassed:
          return AnswerStatus.NOT_PASSED;
        case Waiting:
          // Waiting is shown as WAITING only when the current user has writing feedback; otherwise
          // the answer is reported as feedback-disabled.
          return EFDroidApp.get().getDomainProvider().getUser().hasWritingFeedback()
              ? AnswerStatus.WAITING : AnswerStatus.WRITING_FEEDBACK_DISABLED;
        default:
          // Any Status constant not mapped above fails loudly instead of picking a display state.
          throw new IllegalStateException("Unknown status " + status);
      }
    }

    public AudioViewModel getAudioViewModel() {
      return mediaViewModel.getAudioViewModel();
    }

    public File getImageFile() {
      return mediaViewModel.getImage();
    }

    public MediaViewModel.MediaType getMediaType() {
      return mediaViewModel.getMediaType();
    }

    public MediaViewModel getMediaViewModel() {
      return mediaViewModel;
    }

    public VideoViewModel getVideoViewModel() {
      return mediaViewModel.getVideoViewModel();
    }

    /**
     * dispose all instances, listeners and resources claimed.
     */
    public abstract void dispose();

    /**
     * Returns the View which is linked to this view model.
     * @throws IllegalStateException if no view has been bound yet.
     */

    public V getView() {
      // Calling getView before setView, or after a dispose that clears the view, throws here.
      if (view == null) {
        throw new IllegalStateException("The view hasn't been bound yet.");
      }
      return view;
    }

    /**
     * Will be invoked when status of current writing record has been fetched.
     */
    protected void notifyRecordLoaded(WritingFeedbackStatusListener listener,
                                      WritingRecord record) {
      // A null listener makes this a no-op.
      if (null != listener) {
        if (record != null) {
          listener.updateByCachedData(
              true,
              fromStatus(record.getStatus()),
              record.getAnswers(),
              record.getFeedback() != null ? record.getFeedback().getTeacher() : "");
        } else {
          // No cached record is reported as not found, with a submission failure status and no
          // answers.
          listener.updateByCachedData(
              false,
              AnswerStatus.SUBMISSION_FAILURE,
              Collections.emptyList(),
              "");
        }
      }
    }

    /**
     * Will be triggered per status update during the writing record submission.
     */
    protected void notifyStatusChange(WritingFeedbackStatusListener listener,
                                      boolean success,
                                      Status status) {

      if (null != listener) {
        // A failed submission always shows SUBMISSION_FAILURE, whatever status was passed, so
        // status may be null here.
        if (!success) {
          listener.updateBySubmittedResult(AnswerStatus.SUBMISSION_FAILURE);
        } else {
          listener.updateBySubmittedResult(fromStatus(status));
        }
      }
    }
    /**
     * Pass the view to VModel.
     */
    public abstract void setView(V view);
  }
