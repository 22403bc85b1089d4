/*
 * Data record that EventQueue persists for each queued payload: class name and JSON, retry
 * counters, next due time, last error and status code.
 */
package com.ef.evc2015.eventqueue;

import java.util.Date;

public class Event {

    public int version;

    public String type;

    public String attachment;

    public Date nextPickupTime;

    public int maxRetryTimes;

    public int triedTimes;

    public String lastError;

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_FAILED = 10;
    public static final int STATUS_SUCCEEDED = 20;

    public int status;
}
