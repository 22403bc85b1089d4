/*
 * Plays a local video file on a TextureView through ExoVideoPlayer, with a control bar (seek bar,
 * play and subtitle buttons), a thin progress bar, timed subtitles, a tap-to-play image and a
 * replay panel. initData checks that the file exists, reads duration and size metadata, prepares
 * the player, wires listeners and builds two main-thread Handlers. start, pause, resume, replay
 * and stop all go through doAction, which does nothing once the status is STATUS_ERROR. While
 * playing, a Timer fires every 10 ms and posts the position and the matching subtitle cue to
 * progressHandler. controlBarHandler runs the show and hide animations, and each show schedules a
 * hide 3 seconds later.
 */
package com.ef.core.engage.ui.screens.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.widget.video.ExoVideoPlayer;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.ScriptViewModel;
import com.google.android.exoplayer.util.Util;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class VideoPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ExoVideoPlayer.Listener, TextureView.SurfaceTextureListener {
    private static final String TAG = VideoPlayer.class.getSimpleName();

    /**
     * Playback states kept in videoStatus. Only FINISHED and ERROR change behaviour: FINISHED
     * blocks duplicate completion handling, and ERROR blocks every action.
     */
    public final static int STATUS_UNKNOWN = 200;
    public final static int STATUS_PREPARED = 201;
    public final static int STATUS_FINISHED = 202;
    public final static int STATUS_ERROR = 203;

    /**
     * Message codes for controlBarHandler. handleControlBar clears all three codes before posting
     * one, so only the latest request is ever pending.
     */
    private static final int SHOWING_CONTROLBAR_WITH_ANIMATION_CODE = 100;
    private static final int HIDDING_CONTROLBAR_WITH_ANIMATION_CODE = 101;
    private static final int SHOWING_CONTROLBAR_CODE = 102;

    /**
     * Message codes for progressHandler. They are read only by that handler, so sharing values
     * with the STATUS codes causes no clash.
     */
    private static final int MSG_UPDATE_PROGRESS = 200;
    private static final int MSG_UPDATE_SUBTITILE = 201;

    /**
     * Milliseconds: how long the bar stays up before it hides, how long a slide animation lasts,
     * and both the first delay and the period of the progress Timer.
     */
    private static final int DELAY_FOR_CONTROLBAR = 3000;
    private static final int DURATION_CONTROLBAR_ANIMATION = 500;
    private static final int UPDATE_FREQUENCY = 10;

    private Context mContext;
    private ExoVideoPlayer exoPlayer;
    private String videoPath;

    /**
     * Last known playback position in ms. It is updated by the progress tick, by seeks and on
     * pause, and restored in onActivityResumed.
     */
    private int currentPosition;
    /**
     * Duration in ms, first read from file metadata and then replaced by the player's value on the
     * first onPrepared. It is the max for both bars.
     */
    private int videoDuration;

    private TextureView textureView;
    private RelativeLayout controlBarLayout;
    private ImageButton subtitleButton;
    private TextView subtitleTextview;
    private SeekBar videoSeekBar;
    private ImageButton playButton;
    private TextView errorTextView;
    private ProgressBar progressBar;
    private ImageView playImageView;
    private LinearLayout replayLayout;
    private TextView replayTextView;

    /**
     * Video size last applied by resizeVideoView. A repeat call with the same size skips the
     * relayout.
     */
    private int videoMetaWidth;
    private int videoMetaHeight;

    private OnPlayEventListener onProgressListener;

    private Timer progressTimer;
    private Handler controlBarHandler;
    private Handler progressHandler;
    private AnimatorSet animateShowControlBar;
    private AnimatorSet animateHideControlBar;

    /**
     * Commands understood by doAction. ACTION_FINISH is issued only from onCompletion.
     */
    private final int ACTION_START = 300;
    private final int ACTION_PAUSE = 302;
    private final int ACTION_FINISH = 303;
    private final int ACTION_REPLAY = 304;
    private final int ACTION_RESUME = 305;
    private final int ACTION_STOP = 306;

    /**
     * Feature switches read from XML attributes. They stay true when the view is built without
     * attributes.
     */
    private boolean isShowControlBar = true;
    private boolean isShowProgressBar = true;
    private boolean isShowReplay = true;
    private boolean isShowSubtitle = true;

    /**
     * Subtitle cues keyed by start time in ms. The TreeMap keeps them in ascending order for the
     * per-tick lookup, and a cue with the same start time replaces the earlier one.
     */
    private TreeMap<Integer, ScriptObject> scriptMap = new TreeMap<>();

    /**
     * One subtitle cue, with start and end times in ms parsed by initScripts.
     */
    class ScriptObject {
        public int starttime;
        public int endtime;
        public String text;
    }

    private int videoStatus = STATUS_UNKNOWN;
    private boolean isManuallyPaused = false; // true if user tap pause button to stop video playback
    private boolean firstTimePrepared = false;
    /**
     * Set by onActivityPaused and cleared by onActivityResumed. While it is set, start, replay and
     * resume return at once.
     */
    private boolean isInBackground = false;
    /**
     * Set from outside through onPausedByApp. It only stops resume(); replayFromTime and the play
     * button's own path are not affected.
     */
    private boolean isPausedByApp = false;
    /**
     * Set once the TextureView surface has been destroyed, so the next onSurfaceTextureAvailable
     * re-prepares the player instead of only attaching the new surface.
     */
    private boolean isSurfaceTextureDestroyed = false;

    public VideoPlayer(Context context) {
        this(context, null, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is not passed to super. It is used only to resolve the styled attributes in
     * initViews.
     */
    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        setBackgroundResource(R.color.blackColor);

        mContext = context;

        // The player and its listener are created before the views are inflated, so the
        // TextureView callbacks that use exoPlayer always find it set.
        this.exoPlayer = new ExoVideoPlayer();
        exoPlayer.addListener(this);

        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        Log.d(TAG, "initViews");

        LayoutInflater.from(mContext).inflate(R.layout.view_custom_videoview, this, true);
        textureView = (TextureView) findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);

        controlBarLayout = (RelativeLayout) findViewById(R.id.controlBarLayout);
        videoSeekBar = (SeekBar) findViewById(R.id.videoSeekBar);
        playButton = (ImageButton) findViewById(R.id.playButton);
        subtitleButton = (ImageButton) findViewById(R.id.subtitleButton);
        subtitleTextview = (TextView) findViewById(R.id.subtitleTextview);
        errorTextView = (TextView) findViewById(R.id.errorTextView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        playImageView = (ImageView) findViewById(R.id.playImageView);
        replayLayout = (LinearLayout) findViewById(R.id.replayLayout);
        replayTextView = (TextView) findViewById(R.id.replayTextView);

        // Without XML attributes every feature switch keeps its true default and all overlays keep
        // their layout visibility.
        if (attrs == null) {
            return;
        }

        // The flags are read by their index in the VideoPlayer styleable array, each defaulting to
        // true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayer, defStyleAttr, 0);
        isShowProgressBar = a.getBoolean(1, true);
        if (!isShowProgressBar) {
            progressBar.setVisibility(GONE);
        }

        isShowControlBar = a.getBoolean(0, true);
        if (!isShowControlBar) {
            controlBarLayout.setVisibility(GONE);
            // With the control bar gone, the subtitle gets its own bottom margin from a dimension
            // resource, and the progress bar is forced visible if it is enabled.
            LayoutParams subtitleLayoutParams = (LayoutParams) subtitleTextview.getLayoutParams();
            subtitleLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.video_player_subtitle_bottom_margin);

            if (isShowProgressBar) {
                progressBar.setVisibility(VISIBLE);
            }
        }

        isShowReplay = a.getBoolean(2, true);
        if (!isShowReplay) {
            replayLayout.setVisibility(INVISIBLE);
        }

        isShowSubtitle = a.getBoolean(3, true);
        // The subtitle is hidden whenever the control bar is disabled, whatever isShowSubtitle
        // says.
        if (!isShowControlBar) {
            showSubtitle(false);
        }

        a.recycle();
    }

    /**
     * Only false changes anything: it shows the tap-to-play image, whose click then calls start().
     * True leaves the layout's default.
     */
    public void setAutoPlay(boolean isAutoPlay) {
        if (!isAutoPlay) {
            playImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Call this once the view is laid out. The order matters: metadata sets videoDuration before
     * initProgress uses it, and initHandlers must run before any handleControlBar call, which is a
     * no-op while controlBarHandler is null. A missing file sets STATUS_ERROR and returns early,
     * so no handlers or listeners are set and every later action is ignored.
     */
    public void initData(String videoPath, List<ScriptViewModel> scriptViewModelList) {
        this.currentPosition = 0;
        this.videoPath = videoPath;

        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            showError();
            return;
        }

        initVideoMetaData();
        preparePlayer();
        setListeners();
        initProgress();
        initHandlers();
        initScripts(scriptViewModelList);
    }

    /**
     * Cue times must have three colon-separated fields, read as minutes, seconds and milliseconds.
     * For example, "01:02:500" becomes (1*60+2)*1000+500 = 62500 ms. Entries with a null time or
     * another field count are skipped. A non-numeric field throws NumberFormatException, which is
     * not caught here.
     */
    private void initScripts(List<ScriptViewModel> scriptViewModelList) {
        if (scriptViewModelList == null) {
            return;
        }

        for (ScriptViewModel scriptViewModel : scriptViewModelList) {
            String startTime = scriptViewModel.getStartTime();
            String endTime = scriptViewModel.getEndTime();
            String txt = scriptViewModel.getTxt();

            if (startTime == null || endTime == null) {
                continue;
            }

            ScriptObject scriptObject = new ScriptObject();
            scriptObject.text = txt;

            String[] startTimeArray = startTime.split(":");
            String[] endTimeArray = endTime.split(":");
            if (!(startTimeArray.length == 3 && endTimeArray.length == 3)) {
                continue;
            }

            scriptObject.starttime = (Integer.parseInt(startTimeArray[0]) * 60 + Integer.parseInt(startTimeArray[1])) * 1000 + Integer.parseInt(startTimeArray[2]);
            scriptObject.endtime = (Integer.parseInt(endTimeArray[0]) * 60 + Integer.parseInt(endTimeArray[1])) * 1000 + Integer.parseInt(endTimeArray[2]);
            scriptMap.put(scriptObject.starttime, scriptObject);
        }
    }

    /**
     * Reads duration and pixel size from the file so the bars and the view height are right before
     * the player reports them. Any failure, including a bad number, is only logged, and the values
     * stay unset until onPrepared.
     */
    private void initVideoMetaData() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);

            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!Utils.isStringEmpty(duration)) {
                videoDuration = Integer.parseInt(duration);
                Log.d(TAG, "intVideoMetaData, videoDuration=" + videoDuration);
            }

            String videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!Utils.isStringEmpty(videoWidth) && !Utils.isStringEmpty(videoHeight)) {
                int intWidth = Integer.parseInt(videoWidth);
                int intHeight = Integer.parseInt(videoHeight);
                Log.d(TAG, "initVideoMetaData, video size=" + intWidth + "/" + intHeight);
                resizeVideoView(intWidth, intHeight);
            }
        } catch (Exception ex) {
            if (ex.getMessage() != null) Log.e(TAG, ex.getMessage());
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) { // release() declares IOException on newer SDKs
            }
        }
    }

    /**
     * The surface is attached here only if the TextureView already has one. Otherwise
     * onSurfaceTextureAvailable attaches it later.
     */
    private void preparePlayer() {
        if (videoPath == null) {
            return;
        }

        Log.d(TAG, "preparePlayer");
        exoPlayer.prepare(getContext(), Util.getUserAgent(getContext(), VideoPlayer.class.getSimpleName()), Uri.parse(videoPath));
        if (textureView.isAvailable()) {
            exoPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
        }
    }

    public void setOnProgressListener(OnPlayEventListener listener) {
        this.onProgressListener = listener;
    }

    /**
     * Keeps the width fixed at the screen width and sets the height to match the video's aspect
     * ratio. For example, a 1280x720 video on a 1080 px wide screen gives 1080*720/1280 = 607 px.
     * A zero dimension would divide by zero, so it returns early.
     */
    private void resizeVideoView(int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        if (videoWidth == videoMetaWidth && videoHeight == videoMetaHeight) {
            return;
        }

        videoMetaWidth = videoWidth;
        videoMetaHeight = videoHeight;

        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int videoViewHeight = screenWidth * videoMetaHeight / videoMetaWidth;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = videoViewHeight;

        requestLayout();
    }

    private void initHandlers() {
        // Runs on the thread that builds it, normally the UI thread. Both show codes make the bar
        // visible, with a 500 ms slide or instantly with duration 0, and then queue a hide after 3
        // s. The hide code animates only if the bar is still visible.
        controlBarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!isShowControlBar) {
                    return;
                }

                // The animators are built lazily here, because they need the control bar's
                // measured height, which is known only after layout.
                getControlBarAnimators();

                if (msg.what == SHOWING_CONTROLBAR_WITH_ANIMATION_CODE || msg.what == SHOWING_CONTROLBAR_CODE) {
                    if (controlBarLayout.getVisibility() != View.VISIBLE) {
                        // The duration is reset every time because an earlier instant show left
                        // the shared AnimatorSet at duration 0.
                        animateShowControlBar.setDuration(DURATION_CONTROLBAR_ANIMATION);
                        if (msg.what == SHOWING_CONTROLBAR_CODE) {
                            animateShowControlBar.setDuration(0);
                        }
                        animateShowControlBar.start();
                    }
                    handleControlBar(HIDDING_CONTROLBAR_WITH_ANIMATION_CODE, DELAY_FOR_CONTROLBAR);
                } else if (msg.what == HIDDING_CONTROLBAR_WITH_ANIMATION_CODE && controlBarLayout.getVisibility() == View.VISIBLE) {
                    animateHideControlBar.start();
                }
            }
        };

        // Applies timer results on the UI thread: the position goes to both bars and to the
        // listener, and the subtitle text, possibly null, goes to setSubtitle.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_PROGRESS:
                        currentPosition = (int) exoPlayer.getCurrentPosition();

                        videoSeekBar.setProgress(currentPosition);
                        progressBar.setProgress(currentPosition);

                        if (onProgressListener != null) {
                            onProgressListener.onProgress(currentPosition);
                        }
                        break;

                    case MSG_UPDATE_SUBTITILE:
                        String text = (String) msg.obj;
                        setSubtitle(text);
                        break;
                }
            }
        };
    }

    private void setListeners() {
        videoSeekBar.setOnSeekBarChangeListener(this);
        replayLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        // Consumes every touch on the video. A tap shows a hidden bar, and dragging while it is
        // shown pushes the auto-hide back to 3 s from now.
        textureView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v == textureView) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (controlBarLayout.getVisibility() != View.VISIBLE) {
                                handleControlBar(SHOWING_CONTROLBAR_WITH_ANIMATION_CODE, 0);
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (controlBarLayout.getVisibility() == View.VISIBLE) {
                                handleControlBar(HIDDING_CONTROLBAR_WITH_ANIMATION_CODE, DELAY_FOR_CONTROLBAR);
                            }
                            break;
                    }
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Both bars use milliseconds as units, so progress values map straight onto player positions.
     */
    public void initProgress() {
        videoSeekBar.setProgress(0);
        videoSeekBar.setMax(videoDuration);

        progressBar.setProgress(0);
        progressBar.setMax(videoDuration);
    }

    @Override
    public void onClick(View v) {
        // Once in the error state, every button is ignored.
        if (videoStatus == STATUS_ERROR) {
            return;
        }

        int id = v.getId();
        switch (id) {
            case R.id.playImageView:
                playImageView.setVisibility(GONE);
                start();
                break;

            case R.id.replayLayout:
                showReplay(false);
                replay();
                break;

            // Toggles according to the player's own state. A manual pause sets isManuallyPaused,
            // which then stops resume() from restarting playback on its own (for example, on
            // activity resume) until the user presses play again.
            case R.id.playButton:
                if (exoPlayer.isPlaying()) {
                    isManuallyPaused = true;
                    pause();
                    if (onProgressListener != null) {
                        Log.d(TAG, "onManuallyPauseVideo");
                        onProgressListener.onManuallyPauseVideo();
                    }
                } else if (exoPlayer.isPaused()) {
                    isManuallyPaused = false;
                    resume();
                    if (onProgressListener != null) {
                        Log.d(TAG, "onManuallyResumeVideo");
                        onProgressListener.onManuallyResumeVideo();
                    }
                }
                break;

            // Toggles only between VISIBLE and INVISIBLE, so a GONE subtitle is left alone. The
            // delayed instant-show then cancels any pending hide: the bar is re-shown after 3 s
            // and hides 3 s after that.
            case R.id.subtitleButton:
                if (subtitleTextview.getVisibility() == View.VISIBLE) {
                    showSubtitle(false);
                    subtitleButton.setImageResource(R.drawable.icon_subtitle_scrubber);
                } else if (subtitleTextview.getVisibility() == View.INVISIBLE) {
                    showSubtitle(true);
                    subtitleButton.setImageResource(R.drawable.icon_subtitle_scrubber_active);
                }
                handleControlBar(SHOWING_CONTROLBAR_CODE, DELAY_FOR_CONTROLBAR);
                break;
        }
    }

    public void showError() {
        errorTextView.setVisibility(VISIBLE);
        videoStatus = STATUS_ERROR;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only user drags act. The seek goes to the player at once, and the replay panel appears if
     * the new position has reached the duration.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            handleControlBar(HIDDING_CONTROLBAR_WITH_ANIMATION_CODE, DELAY_FOR_CONTROLBAR);
            resetProgress(progress);

            if (onProgressListener != null) {
                Log.d(TAG, "onSeekTo:" + progress);
                onProgressListener.onSeekTo(progress);
            }

            currentPosition = (int) exoPlayer.getCurrentPosition();
            if (currentPosition >= exoPlayer.getDuration()) {
                showReplay(true);
            } else {
                showReplay(false);
            }
        }
    }

    /**
     * Seeks and then plays through doAction directly, so it skips the background, manual-pause and
     * app-pause checks in resume(). Negative times are ignored.
     */
    public void replayFromTime(long time) {
        if (time >= 0) {
            exoPlayer.seekTo(time);
            doAction(ACTION_RESUME);
        }
    }

    /**
     * Keeps both bars, the player and currentPosition in step for a seek.
     */
    private void resetProgress(int progress) {
        videoSeekBar.setProgress(progress);
        progressBar.setProgress(progress);
        exoPlayer.seekTo(progress);
        currentPosition = progress;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void onPausedByApp(boolean pausedByApp) {
        isPausedByApp = pausedByApp;
    }

    /**
     * An empty path shows the error state instead of starting. While in the background the call is
     * dropped, not queued.
     */
    public void start() {
        Log.d(TAG, "start");

        if (isInBackground) {
            return;
        }

        if (!Utils.isStringEmpty(videoPath)) {
            doAction(ACTION_START);
        } else {
            showError();
        }
    }

    public void replay() {
        Log.d(TAG, "replay");
        if (isInBackground) {
            return;
        }

        doAction(ACTION_REPLAY);
    }

    /**
     * Resumes only when nothing is holding playback back (background, manual pause, app pause or
     * error) and the player reports itself paused.
     */
    public void resume() {
        Log.d(TAG, "resume");

        if (isInBackground) {
            return;
        }

        if (isManuallyPaused) {
            return;
        }

        if (isPausedByApp) {
            return;
        }

        if (videoStatus == STATUS_ERROR) {
            return;
        }

        if (exoPlayer != null && exoPlayer.isPaused()) {
            doAction(ACTION_RESUME);
        }
    }

    /**
     * Also called when the activity pauses, which is why the control bar is shown and the timer
     * stopped here rather than by the caller.
     */
    public void pause() {
        Log.d(TAG, "pause");

        if (videoStatus == STATUS_ERROR) {
            return;
        }

        doAction(ACTION_PAUSE);
    }

    public void stop() {
        Log.d(TAG, "stop");
        doAction(ACTION_STOP);
    }

    public void onActivityPaused() {
        isInBackground = true;
        pause();
    }

    /**
     * If the player reports a position of 0 or less while paused, it is sent back to the last
     * stored position before resume() checks its gates.
     */
    public void onActivityResumed() {
        isInBackground = false;

        if (videoStatus == STATUS_ERROR) {
            return;
        }

        if (exoPlayer != null && exoPlayer.isPaused() && exoPlayer.getCurrentPosition() <= 0) {
            resetProgress(currentPosition);
        }
        resume();
    }

    /**
     * Stops and frees the player, stops the progress Timer and abandons audio focus. Nulling both
     * handlers makes later handleControlBar calls and timer ticks post nothing.
     */
    public void release() {
        if (exoPlayer != null) {
            try {
                exoPlayer.stopPlayback();
                exoPlayer.release();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
        cancelUpdateProgressAndSubtitle();
        ((EFDroidApp) mContext.getApplicationContext()).abandonAudioFocus();
        controlBarHandler = null;
        progressHandler = null;
    }

    /**
     * Single entry point for every playback change. STATUS_ERROR makes every action a no-op.
     */
    private void doAction(int action) {
        if (videoStatus == STATUS_ERROR) {
            return;
        }

        switch (action) {
            case ACTION_START:
                Log.d(TAG, "action start");

                executeStart();
                if (onProgressListener != null) {
                    onProgressListener.onVideoStarted();
                }
                break;

            case ACTION_FINISH:
                showReplay(true);
                setSubtitle(null);
                break;

            case ACTION_RESUME:
                Log.d(TAG, "action resume");

                // Audio focus is taken and the progress Timer started before the player starts, so
                // the first tick finds the Timer in place.
                muteAudioFocus();
                handleControlBar(SHOWING_CONTROLBAR_CODE, 0);
                playButton.setImageResource(R.drawable.icon_pause_scrubber);
                scheduleUpdateProgressAndSubtitle();
                exoPlayer.start();
                break;

            case ACTION_PAUSE:
                Log.d(TAG, "action pause");

                handleControlBar(SHOWING_CONTROLBAR_CODE, 0);
                playButton.setImageResource(R.drawable.icon_play_scrubber);
                // The Timer is cancelled before pausing, and the position is read afterwards so
                // currentPosition holds where playback stopped.
                cancelUpdateProgressAndSubtitle();
                exoPlayer.pause();
                currentPosition = (int) exoPlayer.getCurrentPosition();
                break;

            case ACTION_REPLAY:
                Log.d(TAG, "action replay");

                executeStart();
                if (onProgressListener != null) {
                    onProgressListener.onReplay(this);
                }
                break;

            case ACTION_STOP:
                Log.d(TAG, "action stop");

                // Stopping also shows the replay panel and clears the subtitle, as completion
                // does.
                exoPlayer.stopPlayback();
                showReplay(true);
                setSubtitle(null);
                break;

            default:
                break;
        }
    }

    /**
     * Moving from FINISHED back to PREPARED lets onCompletion run again at the end of the next
     * run. Every start begins at position 0.
     */
    private void executeStart() {
        if (videoStatus == STATUS_FINISHED) {
            videoStatus = STATUS_PREPARED;
        }
        muteAudioFocus();
        scheduleUpdateProgressAndSubtitle();
        handleControlBar(SHOWING_CONTROLBAR_CODE, 0);
        resetProgress(0);
        exoPlayer.start();
        playButton.setImageResource(R.drawable.icon_pause_scrubber);
        subtitleButton.setImageResource(R.drawable.icon_subtitle_scrubber_active);
    }

    private void muteAudioFocus() {
        ((EFDroidApp) mContext.getApplicationContext()).muteAudioFocus();
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is nulled and the next schedule call
     * builds a new one.
     */
    private void cancelUpdateProgressAndSubtitle() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * At most one Timer runs, because a second call while one exists does nothing. Ticks run on
     * the Timer's own thread. Only the results are posted to progressHandler, and ticks do nothing
     * while the player is not playing.
     */
    private void scheduleUpdateProgressAndSubtitle() {
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (videoStatus == STATUS_ERROR) {
                            progressTimer.cancel();
                        } else if (exoPlayer.isPlaying() && progressHandler != null) {
                            progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

                            // The first cue in start order whose range covers the position wins.
                            // If none covers it, null is posted, which clears the subtitle.
                            if (scriptMap.size() > 0) {
                                int exoCurrentPosition = (int) exoPlayer.getCurrentPosition();
                                String text = null;
                                for (Integer key : scriptMap.keySet()) {
                                    ScriptObject scriptObject = scriptMap.get(key);
                                    if (exoCurrentPosition >= scriptObject.starttime && exoCurrentPosition <= scriptObject.endtime) {
                                        text = scriptObject.text;
                                        break;
                                    }
                                }
                                Message msg = progressHandler.obtainMessage(MSG_UPDATE_SUBTITILE, text);
                                progressHandler.sendMessage(msg);
                            }
                        }
                    } catch (IllegalStateException ex) {
                        release();
                    }
                }
            }, UPDATE_FREQUENCY, UPDATE_FREQUENCY);
        }
    }

    /**
     * Built once and reused, from the control bar height at the first call. The subtitle slides by
     * that height minus 5 dp, so it moves along with the bar.
     */
    private void getControlBarAnimators() {
        if (animateShowControlBar != null && animateHideControlBar != null) {
            return;
        }

        // Show ControlBar Animation
        float paddingBottom = controlBarLayout.getHeight();
        ObjectAnimator slide = ObjectAnimator.ofFloat(controlBarLayout, "translationY", paddingBottom, 0f);
        // The bar is made visible when the slide starts, so it is shown while sliding in from
        // below.
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                showControlBar();
                hideProgressBar();
            }
        });

        ObjectAnimator slidingSubtitle = ObjectAnimator.ofFloat(subtitleTextview, "translationY",
                controlBarLayout.getHeight() - Utils.dp2px(mContext.getResources(), 5f), 0f);

        animateShowControlBar = new AnimatorSet();
        animateShowControlBar.setDuration(DURATION_CONTROLBAR_ANIMATION);
        animateShowControlBar.playTogether(slide, slidingSubtitle);

        // Hide ControlBar Animation
        float paddingBottom3 = controlBarLayout.getHeight();
        ObjectAnimator slide3 = ObjectAnimator.ofFloat(controlBarLayout, "translationY", 0f, paddingBottom3);
        // Once the slide out ends, the bar goes INVISIBLE and its translation resets to 0. This
        // lets the visibility checks see it as hidden and lets the next show start from its
        // resting position.
        slide3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showProgressBar();
                controlBarLayout.setVisibility(INVISIBLE);
                controlBarLayout.setTranslationY(0);
            }
        });

        ObjectAnimator slidingSubtitle3 = ObjectAnimator.ofFloat(subtitleTextview, "translationY", 0f,
                controlBarLayout.getHeight() - Utils.dp2px(mContext.getResources(), 5f));

        animateHideControlBar = new AnimatorSet();
        animateHideControlBar.setDuration(DURATION_CONTROLBAR_ANIMATION);
        animateHideControlBar.playTogether(slide3, slidingSubtitle3);
    }

    /**
     * Any pending show or hide is dropped first, so only the latest request runs after the given
     * delay in ms. Before initHandlers and after release this does nothing.
     */
    private void handleControlBar(int controlbarStatus, long delay) {
        if (controlBarHandler != null) {
            controlBarHandler.removeMessages(HIDDING_CONTROLBAR_WITH_ANIMATION_CODE);
            controlBarHandler.removeMessages(SHOWING_CONTROLBAR_WITH_ANIMATION_CODE);
            controlBarHandler.removeMessages(SHOWING_CONTROLBAR_CODE);

            Message msg = new Message();
            msg.what = controlbarStatus;
            controlBarHandler.sendMessageDelayed(msg, delay);
        }
    }

    public boolean isPlaying() {
        return exoPlayer.isPlaying();
    }

    private void showControlBar() {
        if (isShowControlBar) {
            controlBarLayout.setVisibility(VISIBLE);
        } else {
            controlBarLayout.setVisibility(GONE);
        }
    }

    /**
     * Called when the bar appears: the thin progress bar stays up only when it is enabled and the
     * control bar is disabled.
     */
    private void hideProgressBar() {
        if (isShowProgressBar && !isShowControlBar) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    private void showProgressBar() {
        if (isShowProgressBar) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Both the XML flag and the argument must be true to show the subtitle.
     */
    private void showSubtitle(boolean isShowSubtitle) {
        if (this.isShowSubtitle && isShowSubtitle) {
            subtitleTextview.setVisibility(VISIBLE);
        } else {
            subtitleTextview.setVisibility(INVISIBLE);
        }
    }

    /**
     * Skips work when the text is unchanged, since it is called about every 10 ms. Empty or null
     * text clears the view and drops its translucent background.
     */
    private void setSubtitle(String txt) {
        if (subtitleTextview.getText().toString().equals(txt)) {
            return;
        }

        if (!TextUtils.isEmpty(txt)) {
            subtitleTextview.setText(txt);
            subtitleTextview.setBackgroundColor(Color.parseColor("#88000000"));
        } else {
            subtitleTextview.setText("");
            subtitleTextview.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Also respects the XML replay flag, so a disabled replay panel never appears.
     */
    public void showReplay(boolean needReplay) {
        if (isShowReplay && needReplay) {
            replayLayout.setVisibility(VISIBLE);
        } else {
            replayLayout.setVisibility(INVISIBLE);
        }
    }

    public void setReplayBlurb(String blurb) {
        replayTextView.setText(blurb);
    }

    /**
     * Marks the widget as failed. From then on doAction, onClick, pause and resume all do nothing.
     */
    @Override
    public void onError(ExoVideoPlayer videoPlayer, int what, int extra) {
        videoStatus = STATUS_ERROR;
        showError();
    }

    @Override
    public void onCompletion(ExoVideoPlayer videoPlayer) {
        Log.d(TAG, "onCompletion");

        // The player may report completion more than once, so only the first report per run acts.
        // executeStart clears this state.
        if (videoStatus == STATUS_FINISHED) {
            return;
        }

        videoStatus = STATUS_FINISHED;
        doAction(ACTION_FINISH);
        if (onProgressListener != null) {
            Log.d(TAG, "onVideoFinished");

            onProgressListener.onVideoFinished();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable");
        // Rendering is re-enabled whenever a surface comes back.
        exoPlayer.setBackgrounded(false);

        if (isSurfaceTextureDestroyed) {
            preparePlayer();
        } else {
            exoPlayer.setSurface(new Surface(surface));
        }
    }

    /**
     * Returning true tells the TextureView that the SurfaceTexture can be released, so the player
     * is backgrounded and must be re-prepared on the next surface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed");

        isSurfaceTextureDestroyed = true;
        if (exoPlayer != null) {
            exoPlayer.setBackgrounded(true);
        }

        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Size and duration are applied only on the first prepare, and the player's values replace the
     * metadata ones. The status becomes PREPARED on every prepare, including re-prepares after the
     * surface is lost.
     */
    @Override
    public void onPrepared(ExoVideoPlayer videoPlayer) {
        Log.d(TAG, "onPrepared");

        if (firstTimePrepared == false) {
            firstTimePrepared = true;
            resizeVideoView(videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight());
            videoDuration = (int) videoPlayer.getDuration();
            videoSeekBar.setMax(videoDuration);
            progressBar.setMax(videoDuration);

            Log.d(TAG, "video size=" + videoPlayer.getVideoWidth() + "/" + videoPlayer.getVideoHeight() + ", videoDuration=" + videoPlayer.getDuration());
        }

        videoStatus = STATUS_PREPARED;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    /**
     * Playback callbacks, all called on the UI thread. Positions are in ms, onProgress fires about
     * every 10 ms while playing, and the manual pause and resume callbacks fire only from the play
     * button.
     */
    public interface OnPlayEventListener {
        void onProgress(int progress);

        void onSeekTo(int position);

        void onVideoStarted();

        void onVideoFinished();

        void onReplay(VideoPlayer videoPlayer);

        void onManuallyPauseVideo();

        void onManuallyResumeVideo();
    }
}
