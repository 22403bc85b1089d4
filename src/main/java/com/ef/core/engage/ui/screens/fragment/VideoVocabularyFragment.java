/*
 * Plays a vocabulary video and reveals a list of word rows, each tagged with the millisecond time
 * at which it should appear. onActivityCreated builds the rows from the first prompt's timestamps
 * and words, keeps them hidden until layout has measured their height, and registers for player
 * progress. onProgress reveals a row when playback is within 100 ms of its time, shrinking the
 * standard instruction before the first reveal; onSeekTo and onReplay jump rows straight to their
 * full or collapsed heights. Tapping a row plays its downloaded audio through a MediaPlayer
 * created on first use, pausing the video and resuming it when the audio completes. Lifecycle
 * callbacks start, pause, resume and release both players, and currentPosition stays -1 until the
 * video position is first recorded.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.VideoPlayer;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.ScriptViewModel;
import com.ef.core.engage.ui.viewmodels.VideoViewModel;
import com.ef.core.engage.ui.viewmodels.WordViewModel;
import com.ef.engage.common.ApplicationBlurbs;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoVocabularyFragment extends ActivityTemplateFragment implements MediaPlayer.OnCompletionListener,VideoPlayer.OnPlayEventListener {

    private final int ENGLISH_TEXT_SIZE = 14;
    private final int LOCAL_TEXT_SIZE = 12;
    /**
     * Text size in sp that the standard instruction takes once it is reduced.
     */
    private final int STANDDARD_INSTRUCTION_TEXT_SMALL_SIZE = 14;
    /**
     * Milliseconds after the video starts before the top instruction slides out.
     */
    private static final long HIDE_INSTRUCTION_DELAY = 3000;
    /**
     * Milliseconds the standard-instruction height animation takes.
     */
    private static final long INSTRUCTION_SHRINK_ANIMATION = 500;
    private TextView standardInstructionTextView;
    private TextView instructionTextView;
    private Button continueBtn;
    private LinearLayout wordsLinearLayout;
    private View contentView;
    private LayoutInflater mInflater;
    private MediaPlayer audioMediaplayer;
    private VideoPlayer videoPlayer;
    /**
     * The row last highlighted by a tap; playAudio hides it if loading its audio fails.
     */
    private LinearLayout curItemLayout;
    private String videoPath;
    private String imagePath;
    private ScrollView wordsScrollView;
    /**
     * Stays -1 until onPause or pauseVideo records a position. onStart starts playback only at -1,
     * while onResume and resumeVideo act only at 0 or above.
     */
    private long currentPosition = -1;
    private final float VOLUME = 0.8f;
    /**
     * Becomes true only when a downloaded video file was found and the player was initialised;
     * every lifecycle call to videoPlayer checks it.
     */
    private boolean isInitSuccessFul = false;
    /**
     * Set when tap audio interrupted a playing video, so onCompletion knows to resume it.
     */
    private boolean resumeVideo = false;
    /**
     * While true, the standard instruction has not yet been reduced. onProgress and onSeekTo
     * reduce it once and clear the flag, and onReplay sets it again.
     */
    private boolean isInstructionShrinked = true;
    private List<ScriptViewModel> scriptViewModels;

    /**
     * create words item view
     *
     * @param wordViewModel
     * @return
     */
    private View createWordItemView(WordViewModel wordViewModel, long time) {
        final String englishText = wordViewModel.getEnglishText();
        String localizedText = wordViewModel.getLocalizedText();
        final String audioPath = wordViewModel.getAudioViewModel().getAudioPath();
        final TextView englishWordsTextView;
        final TextView localWordsTextView;
        // Inflated without a parent; the list's addView supplies layout params later.
        final View wordItemView = mInflater.inflate(R.layout.vocabulary_intro_item, null);
        englishWordsTextView = (TextView) wordItemView.findViewById(R.id.englishTextView);
        // Texts stay invisible until the first layout pass has measured the row.
        englishWordsTextView.setVisibility(View.INVISIBLE);
        englishWordsTextView.setText(englishText);
        localWordsTextView = (TextView) wordItemView.findViewById(R.id.localTextView);
        localWordsTextView.setVisibility(View.INVISIBLE);
        if (isBilingual()) {
            localWordsTextView.setText(localizedText);
        } else {
            localWordsTextView.setVisibility(View.GONE);
            // In single-language mode the local text is removed, and the English text gets the
            // words_item_height dimension as its minimum height so the row keeps a fixed size.
            Float fixedLocalHeight = getResources().getDimension(R.dimen.words_item_height);
            englishWordsTextView.setMinHeight(fixedLocalHeight.intValue());
        }
        // The row tag is its appearance time in ms, which onProgress and onSeekTo compare against
        // playback time.
        wordItemView.setTag(Long.valueOf(time));
        onItemClick(wordItemView, audioPath);
        // Runs once after the first layout. It stores the measured full row height as a tag on
        // englishTextView, which is the target height for showItemViewWithAnimation and onSeekTo.
        // It then shows the texts and collapses the row with GONE until playback reaches it.
        wordItemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so later layout passes do not overwrite the height tag or hide the
                // row again.
                wordItemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int layoutHeight = wordItemView.getHeight();
                wordItemView.findViewById(R.id.englishTextView).setTag(Integer.valueOf(layoutHeight));
                englishWordsTextView.setVisibility(View.VISIBLE);
                if (isBilingual()) {
                    localWordsTextView.setVisibility(View.VISIBLE);
                }
                wordItemView.setVisibility(View.GONE);
            }
        });
        return wordItemView;
    }

    /**
     * click event
     *
     * @param wordItemView
     * @param audioPath
     */
    private void onItemClick(View wordItemView, String audioPath) {
        // The file is looked up once, when the row is bound; a null result makes the click handler
        // skip both highlighting and playback.
        final File audioFile = getDownloadedFile(audioPath);
        wordItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View target) {
                // Every row is dimmed and un-highlighted first, so at most one row is highlighted
                // after a tap.
                int childCount = wordsLinearLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = wordsLinearLayout.getChildAt(i);
                    View speakImageView = (View) childView.findViewById(R.id.speakerImageView);
                    if (speakImageView != null) {
                        speakImageView.setVisibility(View.INVISIBLE);
                    }
                    ((TextView) childView.findViewById(R.id.englishTextView)).setTextColor(Color.parseColor("#b2b2b2"));
                    childView.setBackgroundColor(Color.TRANSPARENT);
                }
                if (audioFile != null) {
                    // The cast expects the row's root view to be a LinearLayout.
                    curItemLayout = (LinearLayout) target;
                    curItemLayout.findViewById(R.id.speakerImageView).setVisibility(View.VISIBLE);
                    ((TextView) curItemLayout.findViewById(R.id.englishTextView)).setTextColor(Color.BLACK);
                    curItemLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
                } else {
                    return;
                }
                playAudio(audioFile.getAbsolutePath());
            }
        });
    }

    /**
     * play audio
     */
    private void playAudio(String audioPath) {
        // Created on the first tap and reused afterwards, with this fragment as its completion
        // listener.
        if (audioMediaplayer == null) {
            audioMediaplayer = new MediaPlayer();
            audioMediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioMediaplayer.setVolume(VOLUME, VOLUME);
            audioMediaplayer.setOnCompletionListener(this);
        }
        // A playing video is paused and flagged so onCompletion can resume it once the word audio
        // ends.
        if (videoPlayer.isPlaying()) {
            pauseVideo();
            resumeVideo = true;
        }
        if (audioMediaplayer.isPlaying()) {
            audioMediaplayer.stop();
        }
        try {
            // reset returns the player to idle, so a new data source is accepted after an earlier
            // playback or a failed load.
            audioMediaplayer.reset();
            audioMediaplayer.setDataSource(audioPath);
            // prepare blocks until the file is ready, so start can follow straight away.
            audioMediaplayer.prepare();
            audioMediaplayer.start();
        } catch (IOException e) {
            if (curItemLayout != null) {
                curItemLayout.setVisibility(View.INVISIBLE);
            }
            e.printStackTrace();
        }
    }

    private void resetWordsView() {
        // Null before onCreateView has run, and there are then no rows to reset.
        if (wordsLinearLayout == null) {
            return;
        }
        int childCount = wordsLinearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = wordsLinearLayout.getChildAt(i);
            childView.findViewById(R.id.speakerImageView).setVisibility(View.INVISIBLE);
            childView.setBackgroundColor(Color.TRANSPARENT);
            ((TextView) childView.findViewById(R.id.englishTextView)).setTextColor(Color.BLACK);
        }
    }

    /**
     * shrink instruction
     *
     * @param itemView
     */
    private void shrinkInstruction(final LinearLayout itemView) {
        ValueAnimator instructionShrinkAnimator;
        // Animates the instruction height from its current value down to the small dimension by
        // replacing its layout params on each frame. Only when that ends does the triggering row
        // start to appear, so the first word shows about 500 ms after its time matched.
        int smallStandardInstructionHeight = Float.valueOf(getResources().getDimension(R.dimen.standard_instruction_height_small)).intValue();
        instructionShrinkAnimator = ValueAnimator.ofInt(standardInstructionTextView.getHeight(), smallStandardInstructionHeight);
        instructionShrinkAnimator.setTarget(standardInstructionTextView);
        instructionShrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object height = valueAnimator.getAnimatedValue();
                standardInstructionTextView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) height));
            }
        });
        instructionShrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                standardInstructionTextView.setTextColor(Color.BLACK);
                standardInstructionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, STANDDARD_INSTRUCTION_TEXT_SMALL_SIZE);
                showItemViewWithAnimation(itemView, 1);
            }
        });
        instructionShrinkAnimator.setDuration(INSTRUCTION_SHRINK_ANIMATION);
        instructionShrinkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        instructionShrinkAnimator.start();
    }

    /**
     * slide out first instruction
     */
    private void slideOutInstruction() {
        // After 3000 ms, moves the top instruction up by its layout-param height over 1000 ms. The
        // Handler posts to the looper of the thread that called this method.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(instructionTextView, "translationY", 0, -instructionTextView.getLayoutParams().height);
                animator.setDuration(1000);
                animator.start();
            }
        }, HIDE_INSTRUCTION_DELAY);
    }

    private void stopAudio() {
        if (audioMediaplayer != null && audioMediaplayer.isPlaying()) {
            audioMediaplayer.stop();
        }
        resetWordsView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first prompt drives the video and the word list.
        PromptViewModel promptViewModel = (PromptViewModel) getPrompts().get(0);
        VideoViewModel videoViewModel = promptViewModel.getVideoViewModel();
        if (videoViewModel != null && !Utils.isStringEmpty(videoViewModel.getVideoPath())) {
            videoPath = videoViewModel.getVideoPath();
            // The stored path is replaced by the local file's absolute path. When no downloaded
            // file exists, init stays false and the player shows an error below.
            File videoFile = getDownloadedFile(videoPath);
            if (videoFile != null) {
                videoPath = videoFile.getAbsolutePath();
                imagePath = videoViewModel.getImagePath();
                scriptViewModels = videoViewModel.getScriptsViewModels();
                double[] timestamps = videoViewModel.getTimestamps();
                videoPlayer.initData(videoPath, scriptViewModels);
                List<WordViewModel> wordViewModelList = promptViewModel.getWordViewModelList();
                // Rows are built only when there is one timestamp per word; on a mismatch no rows
                // are added, but the video still plays and init still succeeds.
                if (timestamps.length == wordViewModelList.size()) {
                    for (int i = 0; i < timestamps.length; i++) {
                        // Converts seconds to ms and truncates, e.g. 2.5 becomes 2500 and 1.2345
                        // becomes 1234.
                        long time = (long) (timestamps[i] * (double) 1000);
                        WordViewModel wordViewModel = wordViewModelList.get(i);
                        View itemView = createWordItemView(wordViewModel, time);
                        if (itemView != null) {
                            // Each row goes in at index 0, so the list ends up reversed:
                            // timestamps [1, 2, 3] give children ordered word3, word2, word1, and
                            // later words show above earlier ones.
                            wordsLinearLayout.addView(itemView, 0);
                        }
                    }
                }
                videoPlayer.setOnProgressListener(this);
                isInitSuccessFul = true;
            }
        }
        if (!isInitSuccessFul && videoPlayer != null) {
            videoPlayer.showError();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Resumes only a video that the word audio paused, and clears the flag so a later tap
        // starts over.
        if (resumeVideo) {
            resumeVideo();
            resumeVideo = false;
        }
        resetWordsView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for createWordItemView, which inflates rows after the view exists.
        mInflater = inflater;
        contentView = inflater.inflate(R.layout.fragment_activity_template_video_vocabulary_intro, container, false);
        videoPlayer = ((VideoPlayer) contentView.findViewById(R.id.videoPlayer));
        videoPlayer.setReplayBlurb(getStaticTranslate(ApplicationBlurbs.BLURB_REPLAY));
        wordsLinearLayout = ((LinearLayout) contentView.findViewById(R.id.wordsLinearLayout));
        standardInstructionTextView = (TextView) contentView.findViewById(R.id.standardInstructionTextView);
        standardInstructionTextView.setText(getStaticTranslate(ApplicationBlurbs.BLURB_TAP_ITEM_TO_HEAR));
        continueBtn = (Button) contentView.findViewById(R.id.continueBtn);
        continueBtn.setText(getStaticTranslate(ApplicationBlurbs.BLURB_CONTINUE));
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue ends the activity through the base fragment with false.
                finishActivity(false);
            }
        });
        instructionTextView = (TextView) contentView.findViewById(R.id.instructionTextView);
        instructionTextView.setText(getStaticTranslate(ApplicationBlurbs.BLURB_WATCH_VIDEO_STUDY_LANGUAGE));
        wordsScrollView = (ScrollView) contentView.findViewById(R.id.wordsScrollView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The video player is released only if it was initialised; the field is nulled so later
        // lifecycle checks skip it.
        if (isInitSuccessFul && videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (audioMediaplayer != null) {
            audioMediaplayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping audio also clears row highlighting. The recorded position makes currentPosition
        // 0 or more, so onStart will not restart the video and onResume can resume it.
        stopAudio();
        if (isInitSuccessFul && videoPlayer != null) {
            videoPlayer.onActivityPaused();
            currentPosition = videoPlayer.getCurrentPosition();
        }
    }

    @Override
    public void onProgress(int time) {
        LinearLayout curItemView = null;
        int childCount = wordsLinearLayout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            LinearLayout itemView = (LinearLayout) wordsLinearLayout.getChildAt(j);
            // The window is exclusive on both sides: a row tagged 2500 matches times 2401 to 2599.
            // If several rows match, the one with the highest index wins, which is the earliest
            // timestamp because rows were inserted in reverse.
            if (itemView.getTag() != null && ((Long) itemView.getTag()).longValue() - 100 < time && time < ((Long) itemView.getTag()).longValue() + 100) {
                curItemView = itemView;
            }
        }
        if (curItemView == null) {
            return;
        }
        // A hidden row has wrap_content (negative) or 0 height, so a positive height means it is
        // already shown or animating, and later ticks inside the window do not restart it.
        int itemHeight = curItemView.getLayoutParams().height;
        if (itemHeight > 0) {
            return;
        }
        if (isInstructionShrinked) {
            isInstructionShrinked = false;
            // Height is set to 1 at once so later ticks skip this row while the instruction shrink
            // is still running.
            curItemView.getLayoutParams().height = 1;
            shrinkInstruction(curItemView);
        } else {
            curItemView.getLayoutParams().height = 1;
            showItemViewWithAnimation(curItemView, 1);
        }

    }

    @Override
    public void onReplay(VideoPlayer videoPlayer) {
        // Brings back the state from before any row appeared: Continue hidden, every row collapsed
        // to 0 and GONE, and the instruction full size in grey with its flag set so the next
        // reveal reduces it again.
        continueBtn.setVisibility(View.INVISIBLE);
        int childCount = wordsLinearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout itemView = (LinearLayout) wordsLinearLayout.getChildAt(i);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
            itemView.setVisibility(View.GONE);
        }

        standardInstructionTextView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        standardInstructionTextView.setTextColor(Color.parseColor("#b2b2b2"));
        isInstructionShrinked = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only after an earlier pause was recorded, and not while a popup or storyline is
        // shown by the presenter.
        if (!modulePresenter.isShowingPopupWindow() &&
                !modulePresenter.isShowingStoryLine() &&
                currentPosition >= 0 &&
                isInitSuccessFul &&
                videoPlayer != null) {
            videoPlayer.onActivityResumed();
        }
    }

    @Override
    public void onSeekTo(int time) {
        // A seek reduces the instruction at once, without animation, if that has not happened yet.
        if (isInstructionShrinked) {
            int standardInstructionTextViewNewHeight = Float.valueOf(getResources().getDimension(R.dimen.standard_instruction_height_small)).intValue();
            standardInstructionTextView.getLayoutParams().height = standardInstructionTextViewNewHeight;
            standardInstructionTextView.setTextColor(Color.BLACK);
            standardInstructionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, STANDDARD_INSTRUCTION_TEXT_SMALL_SIZE);
            isInstructionShrinked = false;
        }
        int childCount = wordsLinearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout itemView = (LinearLayout) wordsLinearLayout.getChildAt(i);
            if (itemView.getTag() == null) {
                continue;
            }

            // Rows due at or before the seek time get their full measured height; later rows
            // collapse to 0. This expects the layout listener to have stored the height tag
            // already.
            if (((Long) itemView.getTag()).longValue() <= time) {
                itemView.setVisibility(View.VISIBLE);
                int itemViewHeight = (Integer) ((TextView) itemView.findViewById(R.id.englishTextView)).getTag();
                itemView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemViewHeight));
            } else {
                itemView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts from the beginning only when no position has ever been recorded, so returning
        // from a pause does not restart playback.
        if (currentPosition == -1 && isInitSuccessFul && videoPlayer != null) {
            videoPlayer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onVideoFinished() {
        // Continue appears only once the video has played to its end.
        continueBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoStarted() {
        slideOutInstruction();
    }

    /**
     * pause video
     */
    public void pauseVideo() {
        if (isInitSuccessFul && videoPlayer != null) {
            // The position is recorded before pausing, which makes currentPosition 0 or more, the
            // condition resumeVideo and onResume check.
            currentPosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
        }
    }

    /**
     * resume video
     */
    public void resumeVideo() {
        if (currentPosition >= 0 && isInitSuccessFul && videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    /**
     * show item view with animation
     *
     * @param itemView
     * @param curHeight
     */
    public void showItemViewWithAnimation(final LinearLayout itemView, int curHeight) {
        if (itemView == null) {
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        final TextView englishTextView = (TextView) itemView.findViewById(R.id.englishTextView);
        final TextView localTextView = (TextView) itemView.findViewById(R.id.localTextView);
        // Grows the row from curHeight (callers pass 1) to the height stored by the layout
        // listener. Meanwhile the English text grows from 0 to 14 sp and, in bilingual mode, the
        // local text from 0 to 12 sp.
        final ValueAnimator itemAppearAnimator = ValueAnimator.ofInt(curHeight, (Integer) englishTextView.getTag());
        itemAppearAnimator.setTarget(itemView);
        itemAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object height = valueAnimator.getAnimatedValue();
                itemView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) height));
            }
        });
        final ValueAnimator letterAppearAnimator = ValueAnimator.ofInt(0, 14);
        letterAppearAnimator.setTarget(englishTextView);
        letterAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object height = valueAnimator.getAnimatedValue();
                englishTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (Integer) height);
            }
        });
        ValueAnimator localLetterAppearAnimator = null;
        if (isBilingual()) {
            localLetterAppearAnimator = ValueAnimator.ofInt(0, 12);
            localLetterAppearAnimator.setTarget(localTextView);
            localLetterAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Object height = valueAnimator.getAnimatedValue();
                    localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (Integer) height);
                }
            });
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        // A duration set on the AnimatorSet overrides the children's own durations, so every part
        // runs 500 ms.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (localLetterAppearAnimator != null) {
            animatorSet.playTogether(itemAppearAnimator, letterAppearAnimator, localLetterAppearAnimator);
        } else {
            animatorSet.playTogether(itemAppearAnimator, letterAppearAnimator);
        }
        animatorSet.playTogether(itemAppearAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    /**
     * Manual pause and resume need no handling here; currentPosition changes only through
     * pauseVideo and onPause.
     */
    @Override
    public void onManuallyPauseVideo() {
        
    }

    @Override
    public void onManuallyResumeVideo() {
        
    }


}
