/*
 * Immutable download configuration that can only be built through Builder: the builder starts with
 * default values, the setters overwrite them and create copies the current values into a new
 * instance. A DownloadSetting is therefore a snapshot, and later builder calls never change one
 * that has already been created.
 */
package com.ef.efekta.services.download;

/**
 * Configuration of a DownloadManager: number and priority of worker threads, network timeout,
 * the largest amount of content to download and when downloading is allowed. Built with
 * {@link Builder}.
 */
public class DownloadSetting {

    /**
     * Connect and read timeout in milliseconds when none is set.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    /**
     * Number of worker threads; the builder's default is 1.
     */
    private final int threadNum;
    /**
     * Thread priority for the workers; the default is Thread.NORM_PRIORITY.
     */
    private final int priority;
    private final int timeout;
    /**
     * Upper bound on downloaded content; the default, Long.MAX_VALUE, sets no practical limit.
     */
    private final long maxSizeForDownloadContent;
    /**
     * Null unless a strategy was set on the builder, so callers must handle a missing strategy.
     */
    private final DownloadEnabledStrategy downloadEnabledStrategy;

    /**
     * Reads the builder's fields directly, so the values are fixed at the moment create runs.
     */
    private DownloadSetting(Builder builder) {
        this.threadNum = builder.threadNum;
        this.priority = builder.priority;
        this.timeout = builder.timeout;
        this.maxSizeForDownloadContent = builder.maxSizeForDownloadContent;
        this.downloadEnabledStrategy = builder.downloadEnabledStrategy;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public int getPriority() {
        return priority;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getMaxSizeForDownloadContent() {
        return maxSizeForDownloadContent;
    }

    public DownloadEnabledStrategy getDownloadEnabledStrategy() {
        return downloadEnabledStrategy;
    }

    public static class Builder {
        private int threadNum = 1;
        private int priority = Thread.NORM_PRIORITY;
        private int timeout = DEFAULT_TIMEOUT;
        private long maxSizeForDownloadContent = Long.MAX_VALUE;
        /**
         * Has no default, unlike the other fields, and stays null unless it is set.
         */
        private DownloadEnabledStrategy downloadEnabledStrategy;

        public Builder setThreadNum(int threadNum) {
            this.threadNum = threadNum;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setMaxSizeForDownloadContent(long maxSizeForDownloadContent) {
            this.maxSizeForDownloadContent = maxSizeForDownloadContent;
            return this;
        }

        public Builder setDownloadEnabledStrategy(DownloadEnabledStrategy downloadEnabledStrategy) {
            this.downloadEnabledStrategy = downloadEnabledStrategy;
            return this;
        }

        /**
         * Each call returns a new instance from the builder's current values, so one builder can
         * produce several differing settings in turn.
         */
        public DownloadSetting create() {
            return new DownloadSetting(this);
        }
    }
}
