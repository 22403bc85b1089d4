/*
 * Drives a role-play speaking question in which each answer option gets its own push-to-talk
 * record button, built by createNewAsrView and tracked by position in asrRecorders. Pressing a
 * button stores its index, volume meter and loading image in shared fields, so the press, the
 * release and the later recognizer result all act on that one option. onResult either sends the
 * audio for online scoring or judges it locally, and both paths report correctness and the option
 * index to the registered listener, then stop the loading animation on the main thread.
 * updateQuestion must supply the accepted texts and scoring definitions before any result is
 * judged.
 */
package com.ef.core.engage.ui.screens.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.speechscoring.SpeechScoringServiceImpl;
import com.ef.core.engage.ui.screens.fragment.RolePlayAsrListener;
import com.ef.core.engage.ui.screens.widget.MicrophoneVolumeView;
import com.ef.core.engage.ui.utils.ASRRecognizer;
import com.ef.engage.common.Feature;
import com.ef.engage.datalayer.response.SpeechScoringResponseError;
import com.ef.engage.datalayer.response.SpeechScoringResponseSuccess;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class ASRRolePlayComponent extends ASRComponent {
  /**
   * Accepted answer texts; a recognized hypothesis counts as correct only if it equals one of
   * these exactly.
   */
  private List<String> asrTexts;
  private String xmlDefinitions;
  /**
   * Position of the option whose button was last pressed; it indexes asrRecorders and is passed to
   * every listener callback.
   */
  private int currentAsrIndex;
  RolePlayAsrListener rolePlayAsrListener;
  List<RecorderStateManager> asrRecorders = new ArrayList<>();
  private ImageView loadingAnimationImageView;

  public ASRRolePlayComponent(boolean loggedIn, Context context, int activityId) {
    super(loggedIn, context, activityId);
  }

 
  /**
   * Posts the recorded audio and the question's XML definitions to the scoring service. The score
   * sets the failed flag, while the correctness sent to the listener still comes from matching the
   * hypothesis text. A failure string or an error response falls back to local judging.
   */
  private void evaluateAudioRecordOnline(final ASRRecognizer.Result result) {
    String userId = EFDroidApp.get().getDomainProvider().getUser().getUserId();
    new SpeechScoringServiceImpl(userId, Integer.toString(activityId))
        .evaluateAudioRecord(result.audioFile(), xmlDefinitions, (response, s) -> {
          if (response instanceof SpeechScoringResponseSuccess) {
            SpeechScoringResponseSuccess successResponse = (SpeechScoringResponseSuccess) response;
            // A score below 60 marks the question failed, so 59 fails and 60 passes.
            currentQuestionFailed = successResponse.getSpeechRecognitionScore() < 60;

            String bestHypothesis = result.bestHypothesis();
            boolean isResultCorrect = asrTexts.contains(bestHypothesis);

            rolePlayAsrListener.onAsrResult(isResultCorrect, currentAsrIndex);
            // The view is touched through a main-looper Handler, so the stop runs on the UI thread
            // whichever thread delivers this callback.
            new Handler(Looper.getMainLooper()).post(this::stopLoadingAnimation);
          } else if (s != null || response instanceof SpeechScoringResponseError) {
            evalueateAudioRecordOffline(result);
          }
          return null;
        });
  }
  /**
   * Local judging does not consult a score: the question fails unless the best hypothesis matches
   * an accepted text exactly.
   */
  private void evalueateAudioRecordOffline(final ASRRecognizer.Result result) {
    currentQuestionFailed = true;
    String bestHypothesis = result.bestHypothesis();
    boolean correct = asrTexts.contains(bestHypothesis);
    currentQuestionFailed = !correct;
    rolePlayAsrListener.onAsrResult(correct, currentAsrIndex);
    new Handler(Looper.getMainLooper()).post(this::stopLoadingAnimation);
  }

  private void onRecordButtonDown() {
    if (micVolumeView != null) {
      micVolumeView.setVisibility(View.VISIBLE);
    }
    startRecording();
    if (rolePlayAsrListener != null) {
      rolePlayAsrListener.onRecordStart(currentAsrIndex);
    }
  }

  /**
   * Stops recording and starts the loading animation, which stays visible until one of the result
   * paths stops it.
   */
  private void onRecordButtonUp() {
    if (micVolumeView != null) {
      micVolumeView.setVisibility(View.INVISIBLE);
      micVolumeView.setProportion(0f);
    }
    stopRecording();
    if (rolePlayAsrListener != null) {
      rolePlayAsrListener.onRecordStop(currentAsrIndex);
    }
    startLoadingAnimation();
  }

  /**
   * Only forgets the recorder states and leaves inflated views in place, so views created
   * afterwards should start again from index 0.
   */
  public void clearAllAsrViews() {
    asrRecorders.clear();
  }

  /**
   * The index is stored as the button's tag and read back on touch, so it must equal the number of
   * views already created to match this view's position in asrRecorders. The view is returned
   * unattached because it is inflated with a null parent.
   */
  public View createNewAsrView(LayoutInflater layoutInflater, int index) {
    View containerView = layoutInflater.inflate(R.layout.asr_roleplay_layout, null, false);
    Button recordButton = containerView.findViewById(R.id.recorder_button);
    MicrophoneVolumeView volumeView = containerView.findViewById(R.id.microphone_volume);

    recordButton.setTag(index);
    ImageView animationImageView =
        (ImageView) containerView.findViewById(R.id.role_play_loading_animation_image_view);
    // start and stopLoadingAnimation cast this background to AnimationDrawable.
    animationImageView.setBackgroundResource(R.drawable.loading_animation);
    recordButton.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // On press, the shared fields are pointed at this option's views before recording begins,
        // so later callbacks use the right meter and loading image.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          currentAsrIndex = (int) v.getTag();
          micVolumeView = volumeView;
          loadingAnimationImageView = animationImageView;
          onRecordButtonDown();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
          onRecordButtonUp();
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
      }
    });
    RecorderStateManager recorderStateManager = new RecorderStateManager(recordButton);
    asrRecorders.add(recorderStateManager);
    return containerView;
  }

  public void disableAsrButtonByIndex(int index) {
    Preconditions.checkArgument(index < asrRecorders.size());
    asrRecorders.get(index).setRecordEnable(false);
  }

  public void disableOptions() {
    for (RecorderStateManager recorderStateManager : asrRecorders) {
      recorderStateManager.setAsrEnable(false);
    }
  }

  /**
   * With b true every option is enabled except correctIndex, which is disabled; with b false the
   * pattern is reversed. For example, three views with b true and correctIndex 1 give enabled,
   * disabled, enabled.
   */
  public void enableOptionExceptIndex(boolean b, int correctIndex) {
    Preconditions.checkArgument(correctIndex < asrRecorders.size());
    for (int i = 0; i < asrRecorders.size(); i++) {
      RecorderStateManager recorderStateManager = asrRecorders.get(i);
      if (i == correctIndex) {
        recorderStateManager.setAsrEnable(!b);
      } else {
        recorderStateManager.setAsrEnable(b);
      }
    }
  }

  /**
   * Re-enables each option whose flag is false and leaves options with a true flag unchanged;
   * flags must not be longer than asrRecorders.
   */
  public void enableOptions(List<Boolean> flags) {
    for (int i = 0; i < flags.size(); i++) {
      boolean flag = flags.get(i);
      if (!flag) {
        asrRecorders.get(i).setAsrEnable(true);
      }
    }
  }

  public void registerRolePlayQuestionFinishFragment(RolePlayAsrListener rolePlayFragmentListener) {
    Preconditions.checkArgument(rolePlayFragmentListener != null);
    this.rolePlayAsrListener = rolePlayFragmentListener;
  }

  /**
   * Logs an error instead of throwing when no button has been pressed yet, because the loading
   * image is only assigned on touch.
   */
  public void startLoadingAnimation() {
    if (loadingAnimationImageView == null) {
      Exception hokusError =
          new Exception("ASRRolePlayComponent.startLoadingAnimation() when loadingAnimationImageView was null");
      EFDroidApp.get().getApplicationDependencyContainer().getLoggingService().record(hokusError);
      return;
    }
    loadingAnimationImageView.setVisibility(View.VISIBLE);
    AnimationDrawable animationDrawable =
        (AnimationDrawable) loadingAnimationImageView.getBackground();
    animationDrawable.start();
  }

  public void stopLoadingAnimation() {
    if (loadingAnimationImageView == null) {
      Exception hokusError =
          new Exception("ASRRolePlayComponent.stopLoadingAnimation() when loadingAnimationImageView was null");
      EFDroidApp.get().getApplicationDependencyContainer().getLoggingService().record(hokusError);
      return;
    }
    loadingAnimationImageView.setVisibility(View.INVISIBLE);
    AnimationDrawable animationDrawable =
        (AnimationDrawable) loadingAnimationImageView.getBackground();
    animationDrawable.stop();
  }

  public void updateQuestion(List<String> options, String dict, String xml) {
    super.setDictionary(dict);
    super.setOptions(options);
    asrTexts = options;
    xmlDefinitions = xml;
  }

  @Override public void onResult(ASRRecognizer.Result result) {
    // Results for an option whose recognition has been disabled are dropped without notifying the
    // listener.
    if (!asrRecorders.get(currentAsrIndex).isAsrEnable()) {
      return;
    }

    boolean isOnlineSpeechScoringFeatureEnabled =
        EFDroidApp.get().getApplicationDependencyContainer().getFeatureManager().isEnabled(
            Feature.ONLINE_SPEECH_SCORING);

    if (isOnlineSpeechScoringFeatureEnabled) {
      evaluateAudioRecordOnline(result);
    } else {
      evalueateAudioRecordOffline(result);
    }
  }
}
