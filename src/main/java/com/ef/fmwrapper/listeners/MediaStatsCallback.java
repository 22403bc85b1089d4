package com.ef.fmwrapper.listeners;

import com.ef.fmwrapper.model.MediaStats;

/**
 * Receives the media stats gathered by a stats request.
 */
public interface MediaStatsCallback {

    /**
     * Called when GetMediaStats() finishes.
     * @param msg Media stats.
     */
    void invoke(MediaStats msg);
}
