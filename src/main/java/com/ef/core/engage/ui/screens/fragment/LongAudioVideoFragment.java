/*
 * Plays one long audio or video prompt in stops. Playback pauses at each cue point taken from the
 * prompt's timestamps, shows a replay button and the question inputs, and resumes when the
 * question flow calls next. onCreate picks an AudioAdapter or a VideoAdapter from the first
 * prompt, and the fragment forwards its lifecycle and state callbacks to it. The shared base holds
 * the cue-point queue and the current segment's start; audio polls its position on a timer, while
 * video reacts to its player's progress callbacks.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AudioWaveFormView;
import com.ef.core.engage.ui.screens.widget.MediaPlayControllerView;
import com.ef.core.engage.ui.screens.widget.VideoPlayer;
import com.ef.core.engage.ui.utils.AudioController;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.AudioViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.ScriptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;
import com.ef.core.engage.ui.viewmodels.VideoViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class LongAudioVideoFragment extends BaseQuestionsFragment {
  protected abstract class MediaAdapter {
    /**
     * Segment ends in milliseconds, kept in the order given and consumed from the front; null
     * until setSegments runs, so isSegmentPassed, nextSegment and checkLastCuePoint need
     * setSegments first.
     */
    private LinkedList<Long> cuePoints;
    /**
     * Position in milliseconds that replay seeks to: 0 for the first segment, then the last cue
     * point popped by nextSegment.
     */
    private long segmentStart;

    public static final int MINIMAL_DURATION_BEFORE_MEDIA_END = 500;

    abstract void createContentView(LayoutInflater inflater, ViewGroup parent);

    abstract void disable();

    abstract void enable();

    abstract void finish();

    abstract void next();

    abstract void onPause();

    abstract void onResume();

    abstract void onRetry();

    /**
     * Moves the final cue point so it lies no later than 500 ms before the end. Example: duration
     * 30200 with last cue 30000 gives segmentEnd 29700, so the cue becomes 29700; a duration of
     * 400 gives a negative end and nothing changes, as does a duration of 0 or an empty queue.
     */
    public void checkLastCuePoint(long mediaDuration) {
      if (mediaDuration > 0 && cuePoints.size() != 0) {
        int index = cuePoints.size() - 1;
        long segmentEnd = mediaDuration - MINIMAL_DURATION_BEFORE_MEDIA_END;
        if (segmentEnd >= 0 && cuePoints.get(index) >= segmentEnd) {
          cuePoints.set(index, segmentEnd);
        }
      }
    }

    /**
     * Converts seconds to rounded milliseconds (12.3456 becomes 12346), replaces any earlier queue
     * and resets the replay start to 0.
     */
    void setSegments(double[] extraData) {
      cuePoints = new LinkedList<>();
      for (double myevent : extraData){
        cuePoints.add(Math.round(myevent * 1000));
      }
      this.segmentStart = 0;
    }

    long getSegmentStart() {
      return segmentStart;
    }

    abstract void setContent(PromptViewModel promptViewModel);

    /**
     * True once playback reaches the first remaining cue point: with cues [5000, 12000], position
     * 4999 gives false and 5000 gives true. Always false on an empty queue.
     */
    boolean isSegmentPassed(int position) {
      return !cuePoints.isEmpty() && cuePoints.getFirst() <= position;
    }

    /**
     * Removes the segment end that was just reached and makes it the start of the next segment, so
     * replay seeks there. When no cue point remains, nothing changes and false is returned.
     * Returns whether another segment end is still queued.
     */
    boolean nextSegment() {
      Timber.d("nextSegment before cuePoints=" + cuePoints.toString());
      if (cuePoints.isEmpty()) {
        return false;
      }

      segmentStart = cuePoints.pop();
      Timber.d("nextSegment after cuePoints=" + cuePoints.toString());

      return !cuePoints.isEmpty();

    }

    abstract void start();
  }

  /**
   * Audio playback checked by a timer: start schedules progressTask, which hops to the UI thread
   * and compares the position with the next cue point; reaching it pauses the audio and shows the
   * replay button until next or replay resumes play.
   */
  class AudioAdapter extends MediaAdapter {

    private static final int PROGRESS_UPDATE_PERIOD = 100;
    protected AudioController audioController;
    @BindView(R.id.multichoice_audio_icon)
    MediaPlayControllerView controllerView;
    /**
     * Set when a segment end or the end of the audio is reached; while true, progressTask posts
     * nothing to the UI thread.
     */
    protected boolean isPaused;
    protected Timer progressTimer;
    @BindView(R.id.multiquestion_long_audio_replaybutton)
    View replayButton;
    private Runnable runOnResume;
    /**
     * Runs on the Timer's own thread, so it only posts onUpdateProgress to the UI thread, skipping
     * ticks when the activity is gone or the adapter is paused.
     */
    private TimerTask progressTask = new TimerTask() {
      @Override
      public void run() {
        if (!Utils.hasValidActivity(LongAudioVideoFragment.this.getActivity())) {
          Timber.d(">>> Activity is not valid, UI task dumped now.");
          return;
        }

        if (isPaused) {
          return;
        }

        LongAudioVideoFragment.this
                               .getActivity()
                               .runOnUiThread(new Runnable() {
                                 public void run() {
                                   onUpdateProgress();
                                 }
                               });
      }
    };
    @BindView(R.id.multichoice_audio_waveform)
    @Nullable
    AudioWaveFormView waveform;

    private void onUpdateProgress() {
      if (audioController == null
              || LongAudioVideoFragment.this.getActivity() == null
              || LongAudioVideoFragment.this.getActivity().isFinishing()
              ) {
        return;
      }

      int pos = 0;
      try {
        pos = audioController.getPosition();
      }
      catch (IllegalStateException e) {
        return;
      }

      // A segment end only counts while the controller is playing; otherwise the finished check
      // below decides.
      if (!audioController.isPaused() && isSegmentPassed(pos)) {
        Timber.d("Reached and of segment: position=" + pos);

        audioController.manuallyPauseAudio();
        showInputs();
        isPaused = true;
      }
      else if (audioController.isFinished()) {
        Timber.d("Reached and of audio: length=" + audioController.getDuration());
        showInputs();
        isPaused = true;
      }
    }

    private void showInputs() {
      Timber.d("showInputs");

      setReplayVisibility(true);
      controllerView.setVisibility(View.INVISIBLE);
      onMediaProgress();
    }

    @Override
    public void createContentView(LayoutInflater inflater, ViewGroup parent) {
      // Inflated with attachToRoot false and then added by hand, so the view that gets bound is
      // the layout's own root rather than parent.
      View contentView =
          inflater.inflate(R.layout.multiquestion_long_audio_layout, parent, false);
      parent.addView(contentView);
      ButterKnife.bind(this, contentView);

      initBlurbTranslations();
      setReplayVisibility(false);

      audioController = new AudioController(parent.getContext());
      audioController.addAudioEventListener(new AudioController.AudioEventListener() {
        @Override
        public void onFinished() {

        }

        @Override
        public void onPaused() {
          onAudioPlayFinished();
        }

        @Override
        public void onStarted() {
          onAudioPlayStarted();
        }
      });

      controllerView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Toggle state
          if (audioController.isPlaying()) {
            audioController.pauseAudio();
          }
          else {
            audioController.playAudio();
          }
        }
      });

      // The timer exists only after createContentView, so start has to come after it.
      progressTimer = new Timer();
      // The waveform is optional; when present it is tied to the player's audio session and gets
      // the same playback events.
      if (waveform != null) {
        waveform.init(audioController.getAudioSessionId());
        audioController.addAudioEventListener(waveform);
      }
      audioController.addAudioEventListener(controllerView);
    }

    @Override
    public void finish() {
      progressTimer.cancel();
      audioController.release();

      if (waveform != null) {
        waveform.release();
      }
    }

    protected void initBlurbTranslations() {
      TextView replayTextView = replayButton.findViewById(R.id.replay_text);
      replayTextView.setText(getStaticTranslate(ApplicationBlurbs.BLURB_REPLAY));
    }

    @Override
    public void next() {
      setReplayVisibility(false);
      // nextSegment pops the cue just reached. With cues [5000, 12000], the first next leaves
      // [12000] and resumes playback; the second empties the queue and finishes the activity
      // instead of playing past 12000.
      if (nextSegment()) {
        controllerView.setVisibility(View.VISIBLE);
        audioController.manuallyPlayAudio();
        isPaused = false;
      }
      else {
        finishActivity(false);
      }
    }

    @Override
    void onPause() {
      audioController.activityPauseAudio();
      runOnResume =
          new Runnable() {
            public void run() {
              audioController.activityResumeAudio();
            }
          };
    }

    @OnClick(R.id.multiquestion_long_audio_replaybutton)
    void onReplayButtonClicked() {
      // Seeks to the segment start: 0 at first, otherwise the last cue passed through next.
      setReplayVisibility(false);
      controllerView.setVisibility(View.VISIBLE);
      audioController.setPosition(getSegmentStart());
      audioController.manuallyPlayAudio();
      isPaused = false;
    }

    @Override
    void onResume() {
      if (runOnResume != null) {
        runOnResume.run();
        runOnResume = null;
      }
    }

    @Override
    void onRetry() {
      progressTimer.cancel();
      audioController.stopAudio();
    }

    /**
     * Each checkNotNull throws NullPointerException when the prompt, its audio model or the
     * downloaded file is missing.
     */
    @Override
    public void setContent(PromptViewModel promptViewModel) {
      Preconditions.checkNotNull(promptViewModel);
      AudioViewModel audioViewModel =
          Preconditions.checkNotNull(promptViewModel.getAudioViewModel());

      File downloadedFile =
          Preconditions.checkNotNull(getDownloadedFile(audioViewModel.getAudioPath()));
      // On a failed load the presenter is told and the method returns before setSegments, so no
      // cue points are set from this prompt.
      if (!audioController.loadAudioWithRetry(downloadedFile.getAbsolutePath())) {
        Timber.e("Audio failed to load, path=%s", downloadedFile.getAbsolutePath());
        modulePresenter.onLoadAudioFailed();
        return;
      }
      setSegments(audioViewModel.getTimestamps());
    }

    public void setReplayVisibility(boolean visible) {
      replayButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void start() {
      progressTimer.scheduleAtFixedRate(progressTask, PROGRESS_UPDATE_PERIOD, PROGRESS_UPDATE_PERIOD);
      setReplayVisibility(false);
      controllerView.setVisibility(View.VISIBLE);
      audioController.manuallyPlayAudio();
      isPaused = false;
    }

    @Override
    public void disable() {
      // not implemented
    }

    @Override
    public void enable() {
      // not implemented
    }
  }

  /**
   * Video playback driven by the player's progress callbacks instead of a timer; the end of the
   * video finishes the activity through onVideoFinished.
   */
  class VideoAdapter extends MediaAdapter implements VideoPlayer.OnPlayEventListener {
    @BindView(R.id.multiquestion_video_replaybutton)
    View replayButton;
    protected boolean startOnResume;
    @BindView(R.id.multiquestion_video_player)
    VideoPlayer videoPlayer;

    public void createContentView(LayoutInflater inflater, ViewGroup parent) {
      View contentView =
          inflater.inflate(R.layout.multiquestion_long_video_layout, parent, false);
      parent.addView(contentView);
      ButterKnife.bind(this, contentView);

      initBlurbTranslations();
      setReplayVisibility(false);
    }

    public void disable() {
      // Not Implemented
    }

    public void enable() {
      // Not Implemented
    }

    public void finish() {
      videoPlayer.release();
    }

    protected void initBlurbTranslations() {
      TextView replayTextView = replayButton.findViewById(R.id.replay_text);
      replayTextView.setText(getStaticTranslate(ApplicationBlurbs.BLURB_REPLAY));
    }

    /**
     * Unlike the audio adapter, this resumes the player whether or not another cue point remains;
     * after the last cue it plays to the end, where onVideoFinished finishes the activity.
     */
    public void next() {
      setReplayVisibility(false);
      nextSegment();
      videoPlayer.onPausedByApp(false);
      videoPlayer.resume();
    }

    void onPause() {
      videoPlayer.onActivityPaused();
      startOnResume = true;
    }

    public void onManuallyPauseVideo() {
    }

    public void onManuallyResumeVideo() {
    }

    /**
     * The player's position is compared in milliseconds with the cue points; once the first
     * remaining cue is reached, playback is paused and marked as paused by the app, and the inputs
     * and replay button are shown.
     */
    public void onProgress(int progress) {
      if (isSegmentPassed(progress)) {
        videoPlayer.pause();
        videoPlayer.onPausedByApp(true);
        onMediaProgress();
        setReplayVisibility(true);
        startOnResume = false;
      }
    }

    public void onReplay(VideoPlayer videoPlayer) {
    }

    @OnClick(R.id.multiquestion_video_replaybutton)
    void onReplayButtonClicked() {
      setReplayVisibility(false);
      videoPlayer.onPausedByApp(false);
      videoPlayer.replayFromTime(getSegmentStart());
    }

    void onResume() {
      if (startOnResume) {
        videoPlayer.onActivityResumed();
        startOnResume = false;
      }
    }

    void onRetry() {
      videoPlayer.stop();
    }

    public void onSeekTo(int position) {
    }

    public void onVideoFinished() {
      finishActivity(false);
    }

    public void onVideoStarted() {
    }

    /**
     * Prepares the player with the file and its scripts, registers this adapter for progress
     * events, then loads the cue points; checkLastCuePoint needs both the player's duration and
     * the queue, so it runs last.
     */
    public void setContent(@NonNull PromptViewModel promptViewModel) {
      Preconditions.checkNotNull(promptViewModel);
      VideoViewModel videoViewModel =
          Preconditions.checkNotNull(promptViewModel.getVideoViewModel());
      File downloadedFile =
          Preconditions.checkNotNull(getDownloadedFile(videoViewModel.getVideoPath()));

      List<ScriptViewModel> scriptsViewModel = videoViewModel.getScriptsViewModels();
      videoPlayer.initData(downloadedFile.getAbsolutePath(), scriptsViewModel);
      videoPlayer.setOnProgressListener(this);

      setSegments(videoViewModel.getTimestamps());
      checkLastCuePoint(videoPlayer.getVideoDuration());
    }

    public void setReplayVisibility(boolean visible) {
      replayButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void start() {
      videoPlayer.start();
    }
  }

  protected MediaAdapter mediaAdapter;
  private boolean showQuestionText;

  protected void createContentView(LayoutInflater inflater, ViewGroup parent) {
    mediaAdapter.createContentView(inflater, parent);
  }

  /**
   * Video wins when a prompt has both; with neither, mediaAdapter stays null and the check in
   * onCreate throws IllegalStateException.
   */
  protected void createMediaAdapter(PromptViewModel promptViewModel) {
    if (promptViewModel.getVideoViewModel() != null) {
      mediaAdapter = new VideoAdapter();
    }
    else if (promptViewModel.getAudioViewModel() != null) {
      mediaAdapter = new AudioAdapter();
    }
  }

  /**
   * Only the first prompt chooses the adapter; a null or empty prompt list fails the preconditions
   * before any adapter is made.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    List<PromptViewModel> promptViewModels = getPrompts();
    Preconditions.checkNotNull(promptViewModels);
    Preconditions.checkState(!promptViewModels.isEmpty());
    
    createMediaAdapter(getPrompts().get(0));
    Preconditions.checkState(mediaAdapter != null);
  }

  public void onDestroyView() {
    super.onDestroyView();
    mediaAdapter.finish();
  }

  protected void onFinalState() {
    mediaAdapter.next();
  }

  protected void onMediaProgress() {
    if (showQuestionText) {
      showQuestionTextReduced();
    }
  }

  protected void onAudioPlayStarted() {}
  protected void onAudioPlayFinished() {}

  public void onPause() {
    super.onPause();
    mediaAdapter.onPause();
  }

  public void onResume() {
    super.onResume();
    // Media is not resumed while a popup window or the storyline is showing
    if (modulePresenter.isShowingPopupWindow() || modulePresenter.isShowingStoryLine()) {
      return;
    }
    mediaAdapter.onResume();
  }

  public void onRetry() {
    mediaAdapter.onRetry();
  }

  /**
   * State 2 starts playback and state 7 moves to the next segment; any other state leaves the
   * media alone.
   */
  protected void onSetState(int state) {
    switch (state) {
      case 2:
        mediaAdapter.start();
        break;
      case 7:
        mediaAdapter.next();
        break;
      default:
        break;
    }
  }

  protected void onUpdatePrompt(PromptViewModel promptViewModel) {
    mediaAdapter.setContent(promptViewModel);
  }

  /**
   * TextUtils.isEmpty treats null and "" alike, so either one hides the question text and keeps
   * onMediaProgress from shrinking it.
   */
  protected void onUpdateQuestion(UserInputViewModel userInputViewModel) {
    String text = userInputViewModel.getMultipleSelectQuestion();
    showQuestionText = !TextUtils.isEmpty(text);

    if (showQuestionText) {
      showQuestionTextFull(Utils.getHtmlTextWithMarkups(text));
    }
    else {
      hideQuestionText();
    }
  }
}
