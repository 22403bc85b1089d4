/*
 * Samples call quality once per second into in-memory series for later reporting. Media code
 * pushes the latest running byte totals, packet loss and round-trip times through the setters.
 * startMonitoring creates fresh lists and a timer that appends one sample to each list per tick.
 * getMonitoringData joins every list into a comma-separated string under a fixed key. The setters,
 * the timer thread and readers all share one instance from getInstance. stopMonitoring only
 * cancels the timer, so the collected series stay readable.
 */
package com.ef.evc.classroom.rtccheck;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaRTPMonitor {
    private static final String TAG = MediaRTPMonitor.class.getSimpleName();
    // media bytes sent or received
    private long receivedAudioRTPBytes = 0;
    private long receivedVideoRTPBytes = 0;
    private long sentAudioRTPBytes = 0;
    private long sentVideoRTPBytes = 0;

    private Timer timer;

    // network info
    private double inboundVideoPacketLoss = 0;
    private double inboundAudioPacketLoss = 0;
    private double outboundVideoPacketLoss = 0;
    private double outboundAudioPacketLoss = 0;
    private double audioRoundTripTime = 0;
    private double videoRoundTripTime = 0;

    /**
     * Per-tick byte increments. Their sum equals the running total read at the last tick, and the
     * timer task relies on this to compute the next entry.
     */
    private List<Long> receivedAudioRTPSequence;
    private List<Long> receivedVideoRTPSequence;
    private List<Long> sentAudioRTPSequence;
    private List<Long> sentVideoRTPSequence;

    /**
     * Raw packet-loss and round-trip readings copied unchanged on each tick, so a value repeats
     * until its setter is called again.
     */
    private List<Double> inboundVideoPacketLossSeq;
    private List<Double> inboundAudioPacketLossSeq;
    private List<Double> outboundVideoPacketLossSeq;
    private List<Double> outboundAudioPacketLossSeq;
    private List<Double> audioRoundTripTimeSeq;
    private List<Double> videoRoundTripTimeSeq;

    private static MediaRTPMonitor sInstance;

    /**
     * Adds the entries using boxed Long arithmetic. An empty list yields 0, so the first sample
     * equals the whole running total.
     */
    private Long collectionSum(List<Long> list) {
        Long result = 0L;
        for(Long val : list) result += val;
        return result;
    }

    /**
     * Creates the shared instance on the first call while holding the class lock, so concurrent
     * first callers still get one object.
     */
    public static MediaRTPMonitor getInstance() {
        synchronized(MediaRTPMonitor.class) {
            if(sInstance == null) {
                synchronized(MediaRTPMonitor.class) {
                    if(sInstance == null) sInstance = new MediaRTPMonitor();
                }
            }
            return sInstance;
        }
    }

    /**
     * Returns an empty map before the first startMonitoring call, because the lists are still null
     * then. Only receivedVideoRTPSequence is checked, since startMonitoring assigns all ten lists
     * together.
     */
    public Map<String, String> getMonitoringData() {
        Map<String, String> data = new HashMap<>();
        if(receivedVideoRTPSequence != null) {
            data.put("VideoBitRateDL", TextUtils.join(",", receivedVideoRTPSequence));
            data.put("AudioBitRateDL", TextUtils.join(",", receivedAudioRTPSequence));
            data.put("VideoBitRateUL", TextUtils.join(",", sentVideoRTPSequence));
            data.put("AudioBitRateUL", TextUtils.join(",", sentAudioRTPSequence));
            data.put("VideoPacketLossDL", TextUtils.join(",", inboundVideoPacketLossSeq));
            data.put("AudioPacketLossDL", TextUtils.join(",", inboundAudioPacketLossSeq));
            data.put("VideoPacketLossUL", TextUtils.join(",", outboundVideoPacketLossSeq));
            data.put("AudioPacketLossUL", TextUtils.join(",", outboundAudioPacketLossSeq));
            data.put("AudioRoundTripTime", TextUtils.join(",", audioRoundTripTimeSeq));
            data.put("VideoRoundTripTime", TextUtils.join(",", videoRoundTripTimeSeq));
        }
        return data;
    }

    public void setAudioRoundTripTime(double audioRoundTripTime) {
        this.audioRoundTripTime = audioRoundTripTime;
    }

    public void setInboundAudioPacketLoss(double inboundAudioPacketLoss) {
        this.inboundAudioPacketLoss = inboundAudioPacketLoss;
    }

    public void setInboundVideoPacketLoss(double inboundVideoPacketLoss) {
        this.inboundVideoPacketLoss = inboundVideoPacketLoss;
    }

    public void setOutboundAudioPacketLoss(double outboundAudioPacketLoss) {
        this.outboundAudioPacketLoss = outboundAudioPacketLoss;
    }

    public void setOutboundVideoPacketLoss(double outboundVideoPacketLoss) {
        this.outboundVideoPacketLoss = outboundVideoPacketLoss;
    }

    /**
     * Expects a running total rather than a per-second amount, because the timer subtracts what it
     * has already recorded.
     */
    public void setReceivedAudioRTPBytes(long receivedAudioRTPBytes) {
        this.receivedAudioRTPBytes = receivedAudioRTPBytes;
    }

    public void setReceivedVideoRTPBytes(long receivedVideoRTPBytes) {
        this.receivedVideoRTPBytes = receivedVideoRTPBytes;
    }

    public void setSentAudioRTPBytes(long sentAudioRTPBytes) {
        this.sentAudioRTPBytes = sentAudioRTPBytes;
    }

    public void setSentVideoRTPBytes(long sentVideoRTPBytes) {
        this.sentVideoRTPBytes = sentVideoRTPBytes;
    }

    public void setVideoRoundTripTime(double videoRoundTripTime) {
        this.videoRoundTripTime = videoRoundTripTime;
    }

    public void startMonitoring() {
        // Fresh lists discard any earlier run. CopyOnWriteArrayList lets the timer thread append
        // while getMonitoringData iterates from another thread.
        receivedAudioRTPSequence = new CopyOnWriteArrayList<>();
        receivedVideoRTPSequence = new CopyOnWriteArrayList<>();
        sentAudioRTPSequence = new CopyOnWriteArrayList<>();
        sentVideoRTPSequence = new CopyOnWriteArrayList<>();

        inboundVideoPacketLossSeq = new CopyOnWriteArrayList<>();
        inboundAudioPacketLossSeq = new CopyOnWriteArrayList<>();
        outboundVideoPacketLossSeq = new CopyOnWriteArrayList<>();
        outboundAudioPacketLossSeq = new CopyOnWriteArrayList<>();
        audioRoundTripTimeSeq = new CopyOnWriteArrayList<>();
        videoRoundTripTimeSeq = new CopyOnWriteArrayList<>();

        // A daemon timer, so its thread alone does not keep the process alive.
        timer = new Timer(TAG, true);
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Appends the increase since the last tick. With totals of 1000 and then
                        // 2500 bytes, the first tick adds 1000 minus 0 and the second adds 2500
                        // minus 1000, which is 1500.
                        receivedAudioRTPSequence.add(receivedAudioRTPBytes - collectionSum(receivedAudioRTPSequence));
                        receivedVideoRTPSequence.add(receivedVideoRTPBytes - collectionSum(receivedVideoRTPSequence));
                        sentAudioRTPSequence.add(sentAudioRTPBytes - collectionSum(sentAudioRTPSequence));
                        sentVideoRTPSequence.add(sentVideoRTPBytes - collectionSum(sentVideoRTPSequence));

                        inboundAudioPacketLossSeq.add(inboundAudioPacketLoss);
                        inboundVideoPacketLossSeq.add(inboundVideoPacketLoss);
                        outboundAudioPacketLossSeq.add(outboundAudioPacketLoss);
                        outboundVideoPacketLossSeq.add(outboundVideoPacketLoss);
                        audioRoundTripTimeSeq.add(audioRoundTripTime);
                        videoRoundTripTimeSeq.add(videoRoundTripTime);
                    }
                }, 0, 1000); // Immediately, then every second
    }

    public void stopMonitoring() {
        // The timer is null before any startMonitoring call. A cancelled Timer cannot be
        // rescheduled, so startMonitoring builds a new one.
        if(timer != null) timer.cancel();
    }
}
