/*
 * Process-wide holder of the local and remote IceLink media and the Android views that show them.
 * init must run first: it stores the containers and context, tries to load OpenH264, and builds
 * the shared echo-cancellation context and audio-level relays that later calls pass into new
 * media. startLocalMedia creates local media and its view, createMediaStream pairs it with fresh
 * remote media as audio and video streams, and stopLocalMedia stops the media, clears views and
 * destroys it. View changes are posted to the main looper, and frame grabs return raw RGB bytes or
 * a mirrored JPEG through a callback.
 */
package com.ef.fmwrapper.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ef.fmwrapper.listeners.AudioLevelListener;
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback;
import com.ef.fmwrapper.logger.EvcLogger;
import com.ef.fmwrapper.model.MediaState;

import fm.icelink.AudioStream;
import fm.icelink.Future;
import fm.icelink.IAction1;
import fm.icelink.LocalMedia;
import fm.icelink.Media;
import fm.icelink.MediaBuffer;
import fm.icelink.PathUtility;
import fm.icelink.PromiseBase;
import fm.icelink.Stream;
import fm.icelink.VideoBuffer;
import fm.icelink.VideoFormat;
import fm.icelink.VideoStream;
import fm.icelink.android.LayoutManager;
import fm.icelink.openh264.Utility;
import fm.icelink.yuv.ImageConverter;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;

public class MediaController {

    private static final String TAG = "MediaController";

    /**
     * Created lazily by getInstance and never reset here, so state from one session remains until
     * it is overwritten.
     */
    private static MediaController instance;
    private ViewGroup localContainer;
    private ViewGroup remoteContainer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EvcLogger.ILogger logger = EvcLogger.getLogger();

    /**
     * Read only when a view is created: the local view starts hidden and the remote view shown
     * unless setVideoVisibilities changes this before media start.
     */
    private boolean hideLocalVideo = true;
    private boolean hideRemoteVideo = false;
    private EfLocalMedia localMedia;
    private EfRemoteMedia remoteMedia;
    private Context context;
    /**
     * Passed into every local and remote media config; it stays false unless loadOpenH264
     * completes without error.
     */
    private boolean openH264Loaded = false;
    private EfAecContext aecContext;
    private LayoutManager layoutManager;
    /**
     * True when init received no local container; a LayoutManager on the remote container then
     * places both views, and it exists only between startLocalMedia and stopLocalMedia.
     */
    private boolean useLayoutManager;

    /**
     * Built once in init and registered on each new media; they read the listener fields at call
     * time, so setAudioLevelListeners takes effect without re-registering.
     */
    private IAction1<Double> localAudioLevelAction;
    private IAction1<Double> remoteAudioLevelAction;
    private AudioLevelListener localAudioLevelListener;
    private AudioLevelListener remoteAudioLevelListener;

    /**
     * cache volume before mute remote media
     */
    private volatile double remoteVolumeBackup = 0.0d;
    /**
     * record whether remote audio volume has muted
     */
    private volatile boolean remoteAudioMuted = false;

    private MediaController() {

    }

    /**
     * Synchronized so that two threads making the first call cannot create two controllers.
     */
    public synchronized static MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    /**
     * Must come before any other call, because context, aecContext and the level relays are null
     * until it runs. It blocks until loadOpenH264 has finished downloading and loading the codec.
     */
    public void init(@Nullable ViewGroup local, @NonNull ViewGroup remote) {
        localContainer = local;
        remoteContainer = remote;
        useLayoutManager = local == null;
        context = remote.getContext();
        openH264Loaded = false;
        loadOpenH264();
        aecContext = new EfAecContext();
        localAudioLevelAction = new IAction1<Double>() {
            @Override
            public void invoke(Double level) {
                if (localAudioLevelListener != null) {
                    localAudioLevelListener.onAudioLevel(level);
                }
            }
        };
        remoteAudioLevelAction = new IAction1<Double>() {
            @Override
            public void invoke(Double level) {
                if (remoteAudioLevelListener != null) {
                    remoteAudioLevelListener.onAudioLevel(level);
                }
            }
        };
    }

    /**
     * Destroys and forgets the remote media; unlike removeRemoteView it does not touch any view.
     */
    public void stopRemoteMedia() {
        if (remoteMedia != null) {
            remoteMedia.destroy();
            remoteMedia = null;
        }
    }

    /**
     * Needs current remote media, and in layout mode a layoutManager from startLocalMedia; the
     * field still points to the destroyed media afterwards.
     */
    public void removeRemoteView() {
        if (useLayoutManager) {
            logger.d(TAG, layoutManager.getRemoteViews().toString());
            logger.i(TAG, "remove remote view " + remoteMedia.getId());
            layoutManager.removeRemoteView(remoteMedia.getId());
        } else {
            // The removal is posted to the main thread, so destroy on the next line runs before
            // the view is actually detached.
            removeChildViewWithTag(remoteContainer, "remoteVideoView");
        }

        remoteMedia.destroy();
    }

    /**
     * In layout mode the view is keyed by the remote media id, the same key removeRemoteView uses;
     * otherwise it replaces any child tagged remoteVideoView.
     */
    public void addRemoteView() {
        View remoteView = remoteMedia.getView();
        if (useLayoutManager) {
            logger.d(TAG, layoutManager.getRemoteViews().toString());
            logger.i(TAG, "add remote view " + remoteMedia.getId());
            layoutManager.addRemoteView(remoteMedia.getId(), remoteView);
        } else {
            addChildView(remoteContainer, remoteView, "remoteVideoView");
        }
    }

    /**
     * Builds new remote media and returns an audio stream and a video stream, both joining it to
     * the current localMedia; a video stream is created here as well, and the direction flags
     * decide what each stream sends and receives.
     */
    public Stream[] createAudioMediaStream(MediaState.StreamDirection streamDirection) {
        remoteMedia = new EfRemoteMedia(context, openH264Loaded, false, false, aecContext);
        remoteAudioMuted = false;
        View remoteView = remoteMedia.getView();
        remoteView.setContentDescription("remoteView_" + remoteMedia.getId());
        if (hideRemoteVideo) {
            logger.i(TAG, "remoteVideoView disabled");
            // Alpha 0 hides the view but leaves it attached and laid out.
            remoteView.setAlpha(0);
        }
        AudioStream audioStream = new AudioStream(this.localMedia, remoteMedia);
        audioStream.setLocalSend(streamDirection.audioSend);
        audioStream.setLocalReceive(streamDirection.audioReceive);
        VideoStream videoStream = new VideoStream(this.localMedia, remoteMedia);
        videoStream.setLocalSend(streamDirection.videoSend);
        videoStream.setLocalReceive(streamDirection.videoReceive);
        // Remote levels reach remoteAudioLevelListener through the relay built in init.
        remoteMedia.addOnAudioLevel(remoteAudioLevelAction);
        return new Stream[]{audioStream, videoStream};
    }

    /**
     * Without video it delegates to createAudioMediaStream, and with video it builds the same
     * pair, so both paths return one audio and one video stream.
     */
    public Stream[] createMediaStream(boolean withVideo, MediaState.StreamDirection streamDirection) {
        if (!withVideo) {
            return createAudioMediaStream(streamDirection);
        }
        remoteMedia = new EfRemoteMedia(context, openH264Loaded, false, false, aecContext);
        remoteAudioMuted = false;
        View remoteView = remoteMedia.getView();
        remoteView.setContentDescription("remoteView_" + remoteMedia.getId());
        if (hideRemoteVideo) {
            logger.i(TAG, "remoteVideoView disabled");
            remoteView.setAlpha(0);
        }
        AudioStream audioStream = new AudioStream(this.localMedia, remoteMedia);
        audioStream.setLocalSend(streamDirection.audioSend);
        audioStream.setLocalReceive(streamDirection.audioReceive);
        VideoStream videoStream = new VideoStream(this.localMedia, remoteMedia);
        videoStream.setLocalSend(streamDirection.videoSend);
        videoStream.setLocalReceive(streamDirection.videoReceive);
        remoteMedia.addOnAudioLevel(remoteAudioLevelAction);
        return new Stream[]{audioStream, videoStream};
    }

    public void setAudioLevelListeners(AudioLevelListener localAudioLevelListener, AudioLevelListener remoteAudioLevelListener) {
        this.localAudioLevelListener = localAudioLevelListener;
        this.remoteAudioLevelListener = remoteAudioLevelListener;
    }

    /**
     * Zeroes the volume without saving a backup or setting remoteAudioMuted, so unmuteRemoteAudio
     * does not bring the old volume back.
     */
    public void muteRemoteMedia() {
        remoteMedia.setAudioVolume(0.0d);
    }

    /**
     * The flag makes a second call a no-op, so the saved volume is never overwritten with 0; for
     * example, at volume 0.8, mute stores 0.8 and unmute sets 0.8 again.
     */
    public void muteRemoteAudio() {
        if (remoteMedia != null && !remoteAudioMuted) {
            remoteVolumeBackup = remoteMedia.getAudioVolume();
            remoteMedia.setAudioVolume(0.0d);
            this.remoteAudioMuted = true;
        }
    }

    public void unmuteRemoteAudio() {
        if (remoteMedia == null) {
            return;
        }
        if (remoteAudioMuted) {
            remoteMedia.setAudioVolume(remoteVolumeBackup);
            remoteAudioMuted = false;
        }
    }

    /**
     * The arguments mean hide: true hides that video. Only views created afterwards are affected.
     */
    public void setVideoVisibilities(boolean local, boolean remote) {
        logger.i(TAG, String.format("Set video visibility hideLocal=%b hideRemote=%b", local, remote));
        hideLocalVideo = local;
        hideRemoteVideo = remote;
    }

    /**
     * Local media is created only once; a second call while it exists returns an already-resolved
     * promise without restarting. With a state, its client width, height and rate go into the
     * config; otherwise the config's own defaults apply.
     */
    public Future startLocalMedia(MediaState state) {
        logger.i(TAG, "startLocalMedia");
        if (this.localMedia != null) {
            logger.e(TAG, "localMedia has already been started, should stop before start again");
            return PromiseBase.resolveNow();
        }
        if (state != null) {
            logger.i(TAG,
                    MessageFormat.format("videoClientWidth: {0}, videoClientHeight: {1}, videoClientRate: {2}",
                            state.videoClientWidth, state.videoClientHeight, state.videoClientRate));
        }
        EfLocalMedia.Config config;

        if (state != null) {
            config = new EfLocalMedia.Config(context, openH264Loaded, false, false, aecContext,
                    state.videoClientWidth, state.videoClientHeight, state.videoClientRate);
        } else {
            config = new EfLocalMedia.Config(context, openH264Loaded, false, false, aecContext);
        }
        localMedia = new EfLocalMedia(config);
        final View localView = localMedia.getView();
        localView.setContentDescription("localView");
        logger.i(TAG, "add local view useLayoutManager: " + useLayoutManager);
        // Layout mode builds a new LayoutManager over the remote container on each start;
        // stopLocalMedia drops it again.
        if (useLayoutManager) {
            layoutManager = new LayoutManager(this.remoteContainer);
            layoutManager.setLocalView(localView);
        } else {
            addChildView(localContainer, localView, "localVideoView");
        }
        if (hideLocalVideo) {
            logger.i(TAG, "localVideoView disabled");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    localView.setAlpha(0.0f);
                }
            });
        }

        logger.i(TAG, "run localMedia.start() promise");
        // The local level relay is attached only after start succeeds; a failure is just logged.
        return localMedia.start().then(new IAction1() {
            @Override
            public void invoke(Object o) {
                logger.i(TAG, "StartLocalMedia Succeed !!!");
                localMedia.addOnAudioLevel(localAudioLevelAction);
            }
        }).fail(new IAction1() {
            @Override
            public void invoke(Object o) {
                logger.i(TAG, "StartLocalMedia failed !!!");
            }
        });
    }

    /**
     * The same teardown runs whether stop succeeds or fails; with no local media it resolves at
     * once and does nothing.
     */
    public Future stopLocalMedia() {
        logger.i(TAG, "stopLocalMedia");
        if (this.localMedia == null) {
            logger.e(TAG, "Local media has already been stopped.");
            return PromiseBase.resolveNow();
        }
        final Runnable stopRunnable = new Runnable() {
            private void clearViews() {
                localContainer.removeAllViews();
                remoteContainer.removeAllViews();
            }

            @Override
            public void run() {
                try {
                    AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                    logger.i(TAG, "After stop local media, audio mode: " + audioManager.getMode());
                    // Puts the device audio mode back to normal once local media is stopped.
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    // Layout mode removes the manager's views and drops it so the next start
                    // builds a new one; otherwise both containers are emptied on the main thread,
                    // which needs localContainer, non-null only outside layout mode.
                    if (useLayoutManager) {
                        if (layoutManager != null) {
                            layoutManager.removeRemoteViews();
                            layoutManager.unsetLocalView();
                            layoutManager = null;
                        }
                    } else {
                        mainHandler.post(() -> clearViews());
                    }
                    if (MediaController.this.localMedia != null) {
                        MediaController.this.localMedia.destroy();
                        MediaController.this.localMedia = null;
                    }
                    logger.i(TAG, "destroy LocalMedia success");
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.e(TAG, "destroy LocalMedia failed: " + e.getMessage());
                    // Cleared even when teardown throws, so startLocalMedia can create new media
                    // next time.
                    MediaController.this.localMedia = null;
                }
            }
        };
        return this.localMedia.stop().then(new IAction1<LocalMedia>() {
            @Override
            public void invoke(LocalMedia localMedia) {
                logger.i(TAG, "stopLocalMedia success");
                stopRunnable.run();
            }
        }).fail(new IAction1<Exception>() {
            @Override
            public void invoke(Exception e) {
                logger.e(TAG, "stopLocalMedia failure", e);
                stopRunnable.run();
            }
        });
    }

    /** The format the local audio is captured in, or null while there is no local audio. */
    fm.icelink.AudioFormat getLocalAudioFormat() {
        // Reads the field once, so a concurrent stop cannot null it between the checks and the
        // call.
        EfLocalMedia media = localMedia;
        return media == null || media.getAudioSource() == null ? null : media.getAudioSource().getOutputFormat();
    }

    boolean isLocalAudioMuted() {
        if (localMedia != null) {
            return localMedia.getAudioMuted();
        }
        return false;
    }

    void setLocalAudioMuteInternal(boolean mute) {
        if (localMedia != null) {
            localMedia.setAudioMuted(mute);
        }
    }

    /**
     * Pause stops or restarts the capture source itself, while mute only sets the media's muted
     * flag; both are quiet no-ops without local media.
     */
    void setLocalAudioPause(boolean pause) {
        if (localMedia != null && localMedia.getAudioSource() != null) {
            if (pause) {
                localMedia.getAudioSource().stop();
            } else {
                localMedia.getAudioSource().start();
            }
        }
    }

    boolean isLocalVideoMuted() {
        if (localMedia != null) {
            return localMedia.getVideoMuted();
        }
        return false;
    }

    void setLocalVideoMuteInternal(boolean mute) {
        if (localMedia != null) {
            localMedia.setVideoMuted(mute);
        }
    }

    void setLocalVideoPause(boolean pause) {
        if (localMedia != null && localMedia.getVideoSource() != null) {
            if (pause) {
                localMedia.getVideoSource().stop();
            } else {
                localMedia.getVideoSource().start();
            }
        }
    }

    /**
     * The child fills its parent; used for local and remote views outside layout mode.
     */
    private void addChildView(ViewGroup parentView, View childView, String tag) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addChildViewWithTag(parentView, childView, tag, params);
    }

    private void addChildViewWithTag(final ViewGroup parentView, final View childView,
                                     final String tag, final ViewGroup.LayoutParams params) {
        if (parentView == null || childView == null) {
            logger.e(TAG, "addChildViewWithTag, parentView or childView is null");
            return;
        }
        mainHandler.post(() -> {
            replaceChildView(parentView, tag, childView, params);
        });
    }

    /**
     * Runs on the main thread and removes any earlier child with the same tag first, so repeated
     * adds keep one view per tag.
     */
    private static void replaceChildView(final ViewGroup parentView, final String tag, final View childView, final ViewGroup.LayoutParams params) {
        final View foundView = parentView.findViewWithTag(tag);
        parentView.removeView(foundView);
        childView.setTag(tag);
        parentView.addView(childView, params);
    }

    private void removeChildViewWithTag(final ViewGroup parentView, final String tag) {
        if (parentView == null) {
            logger.e(TAG, "removeChildViewWithTag, parentView is null");
            return;
        }
        mainHandler.post(() -> removeChildByTag(parentView, tag));
    }

    private static void removeChildByTag(ViewGroup parentView, String tag) {
        View view = parentView.findViewWithTag(tag);
        parentView.removeView(view);
    }

    /**
     * Delivers a horizontally mirrored JPEG of the current local frame; with no local media the
     * callback is never called.
     */
    public void grabLocalVideoFrameBmpImage(@NonNull final GrabVideoFrameCallback callback) {
        grabVideoFrameBmp(localMedia, callback);
    }

    public void grabRemoteVideoFrame(@NonNull final GrabVideoFrameCallback callback) {
        grabVideoFrame(remoteMedia, callback);
    }

    public void grabLocalVideoFrame(@NonNull final GrabVideoFrameCallback callback) {
        grabVideoFrame(localMedia, callback);
    }

    /**
     * With no media this returns silently, and the callback gets neither success nor failure; on
     * success it receives raw RGB bytes without dimensions.
     */
    private void grabVideoFrame(Media media, @NonNull final GrabVideoFrameCallback callback) {
        if (media == null) {
            return;
        }
        media.grabVideoFrame().then(new IAction1<VideoBuffer>() {
            public void onBuffer(VideoBuffer buffer) {
                // keep() holds the grabbed buffer until the free() that follows the callback.
                buffer.keep();

                VideoFormat rgb = VideoFormat.getRgb();
                MediaBuffer result = buffer;
                if (!buffer.getFormat().isEquivalent(rgb)) {
                    result = buffer.convert(rgb);
                } else {
                    result = buffer.clone();
                }
                callback.onSuccess(result.getDataBuffer().getData());
                buffer.free();
            }

            @Override
            public void invoke(VideoBuffer videoBuffer) {
                onBuffer(videoBuffer);
            }

        }).fail(new IAction1<Exception>() {
            public void onError(Exception e) {
                callback.onFailutre(e);
            }

            @Override
            public void invoke(Exception e) {
                onError(e);
            }
        });
    }

    private void grabVideoFrameBmp(Media media, @NonNull final GrabVideoFrameCallback callback) {
        if (media == null) {
            return;
        }
        media.grabVideoFrame().then(new IAction1<VideoBuffer>() {
            public void onBuffer(VideoBuffer buff) {
                buff.keep();
                VideoBuffer nv21Buff = null;
                if (buff.getFormat().getIsNv21()) {
                    nv21Buff = buff;
                } else {
                    ImageConverter converter = new ImageConverter(buff.getFormat(), VideoFormat.getNv21());
                    // waitForResult blocks this promise callback until the NV21 conversion
                    // finishes.
                    nv21Buff = (VideoBuffer) converter.processBuffer(buff).waitForResult();
                }
                YuvImage image = new YuvImage(nv21Buff.getDataBuffer
                        ().getData(), ImageFormat.NV21,
                        nv21Buff.getWidth(), nv21Buff.getHeight(), null);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // The whole frame is encoded to JPEG at quality 70, then decoded, mirrored and
                // encoded again by toMirroredJpeg.
                image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 70, output);
                byte[] imageBytes = output.toByteArray();
                byte[] resultBytes = toMirroredJpeg(imageBytes);
                callback.onSuccess(resultBytes);
                buff.free();
            }

            @Override
            public void invoke(VideoBuffer videoBuffer) {
                onBuffer(videoBuffer);
            }

        }).fail(new IAction1<Exception>() {
            public void onError(Exception e) {
                callback.onFailutre(e);
            }

            @Override
            public void invoke(Exception e) {
                onError(e);
            }
        });
    }

    /**
     * In java side, after converting yuv to jpg, do Matrix Mirror.
     */
    private byte[] toMirroredJpeg(byte[] originBytes) {
        //解码byte[] 为bitmap
        Bitmap originBitmap = BitmapFactory.decodeByteArray(originBytes, 0, originBytes.length);
        //生成图片变换需要的矩阵
        Matrix matrix = new Matrix();
        //水平翻转，所以用的负数
        matrix.postScale(-1, 1);
        //进行图片变换
        Bitmap resultBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        //编码bitmap为byteArray
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encoded at maximum quality, since the frame has already been through one quality-70
        // encode.
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Only runs where Utility reports support: it downloads the library into the app's files
     * directory, waits for it, then loads it by its platform library name. Any exception or
     * UnsatisfiedLinkError leaves openH264Loaded false, and false is then passed to the media
     * configs.
     */
    private void loadOpenH264() {
        try {
            if (Utility.isSupported()) {
                String dirPath = this.context.getFilesDir().getPath();
                Utility.downloadOpenH264(dirPath).waitForResult();
                String filePath = PathUtility.combinePaths(dirPath, Utility.getLoadLibraryName());
                System.load(filePath);
                openH264Loaded = true;
            }
        } catch (Exception | UnsatisfiedLinkError e1) {
            e1.printStackTrace();
            openH264Loaded = false;
        }
    }
}
