/*
 * Shows an on-screen overlay of traffic over the last interval: device bytes sent and received in
 * thousands, and media packets in each direction. startTrafficStats adds a red TextView once and
 * starts a daemon timer. Each tick asks the class controller for media stats, whose callback
 * stores the running totals in fields, then reads the device byte totals and posts the drawing to
 * the main thread. There the deltas against the previous sample are shown, and the current sample
 * becomes the previous one. The counter fields are shared by the timer thread, the stats callback
 * and the main thread.
 */
package com.ef.evc.classroom.common;

import android.content.Context;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.evc.classroom.R;
import com.ef.fmwrapper.controllers.ClassController;
import com.ef.fmwrapper.listeners.MediaStatsCallback;
import com.ef.fmwrapper.model.MediaStats;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficStatsHelper {
    private static final String TAG = "TrafficStatsHelper";
    private long audioPacketsReceived;
    private long audioPacketsSent;
    private long lastRxBytes;
    private long lastTxBytes;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private long prevAudioPacketsReceived;
    private long prevAudioPacketsSent;
    private long prevVideoPacketsReceived;
    private long prevVideoPacketsSent;
    private TextView statsView;
    private Timer timer;
    private long videoPacketsReceived;
    private long videoPacketsSent;

    /**
     * Adds a fixed-size container pinned to the parent's right and bottom edges (RelativeLayout
     * rules 11 and 12) with 2 dp margins, and raises it above its siblings.
     */
    @Deprecated
    public ViewGroup createVideoContainer(Context context, ViewGroup parent) {
        RelativeLayout container = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.video_view_default_width), (int)context.getResources().getDimension(R.dimen.video_view_default_height));
        params.alignWithParent = true;
        params.addRule(11, 1);
        params.addRule(12, 1);
        params.rightMargin = params.bottomMargin = Utils.dpToPixels(context, 2);
        container.setLayoutParams(params);
        parent.addView(container);
        container.bringToFront();
        return container;
    }

    public void startTrafficStats(Context context, ViewGroup parent, final ClassController classController) {
        try {
            // Created once, so a later start reuses the existing view.
            if(this.statsView == null) {
                this.statsView = new TextView(context);
                this.statsView.setSingleLine(false);
                this.statsView.setTextSize(15.0F);
                this.statsView.setTextColor(Color.RED);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.alignWithParent = true;
                // Rules 9 and 10 pin the text to the parent's left and top edges.
                params.addRule(9, 1);
                params.addRule(10, 1);
                params.leftMargin = params.topMargin = Utils.dpToPixels(context, 2);
                this.statsView.setLayoutParams(params);
                parent.addView(this.statsView);
                this.statsView.bringToFront();
            }

            // A daemon timer, so its thread alone does not keep the JVM running.
            this.timer = new Timer("networkStats", true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The callback only stores totals. The posted runnable shows whatever
                        // totals are in the fields when it runs, which may be from an earlier tick
                        // if the callback has not arrived yet.
                        classController.fetchConnectionStats(new MediaStatsCallback() {
                            @Override
                            public void invoke(MediaStats stats) {
                                if(stats == null) {
                                    return;
                                }

                                TrafficStatsHelper.this.videoPacketsSent = stats.getVideoPacketsSent();
                                TrafficStatsHelper.this.videoPacketsReceived = stats.getVideoPacketsReceived();
                                TrafficStatsHelper.this.audioPacketsSent = stats.getAudioPacketsSent();
                                TrafficStatsHelper.this.audioPacketsReceived = stats.getAudioPacketsReceived();
                            }
                        });
                        // These are device-wide totals since boot, not only this app's traffic.
                        final long txBytes = TrafficStats.getTotalTxBytes();
                        final long rxBytes = TrafficStats.getTotalRxBytes();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(TrafficStatsHelper.this.statsView != null) {
                                        Object[] values = new Object[6];
                                        // Kilobytes in the interval: tx 5,300,000 after 5,100,000
                                        // shows 200. On the first tick the last values are still
                                        // 0, so the whole total since boot is shown once.
                                        values[0] = (txBytes - lastTxBytes) / 1000L;
                                        values[1] = (rxBytes - lastRxBytes) / 1000L;
                                        values[2] = videoPacketsSent - prevVideoPacketsSent;
                                        values[3] = videoPacketsReceived - prevVideoPacketsReceived;
                                        values[4] = audioPacketsSent - prevAudioPacketsSent;
                                        values[5] = audioPacketsReceived - prevAudioPacketsReceived;
                                        statsView.setText(MessageFormat.format(" Network s:{0}/r:{1} k \n MediaStats Video: {2}/{3}, Audio: {4}/{5}", values));
                                    }

                                    // Updated even when the view is gone, so each delta covers
                                    // only one interval.
                                    lastTxBytes = txBytes;
                                    lastRxBytes = rxBytes;
                                    prevVideoPacketsSent = videoPacketsSent;
                                    prevVideoPacketsReceived = videoPacketsReceived;
                                    prevAudioPacketsSent = audioPacketsSent;
                                    prevAudioPacketsReceived = audioPacketsReceived;
                                } catch (Exception e) {
                                    Log.e("TrafficStatsHelper", "startTrafficStats handler.post Runnable.run(): " + e.getMessage(), e);
                                }

                            }
                        });
                    } catch (Exception e) {
                        Log.e("TrafficStatsHelper", " startTrafficStats TimerTask.run(): " + e.getMessage(), e);
                    }

                }
            };
            // Runs the first time at once, then every 1000 ms at a fixed rate.
            this.timer.scheduleAtFixedRate(task, 0L, 1000L);
        } catch (Exception e) {
            Log.e("TrafficStatsHelper", "startTrafficStats: " + e.getMessage(), e);
        }

    }

    /**
     * Runnables already posted still run but skip drawing once statsView is null. The view is
     * cleared only when it is still attached to a parent.
     */
    public void stopTrafficStats() {
        try {
            if(this.timer != null) {
                this.timer.cancel();
            }

            if(this.statsView != null && this.statsView.getParent() != null) {
                ((ViewGroup)this.statsView.getParent()).removeView(this.statsView);
                this.statsView = null;
            }
        } catch (Exception e) {
            Log.e("TrafficStatsHelper", "stopTrafficStats: " + e.getMessage(), e);
        }

    }
}
