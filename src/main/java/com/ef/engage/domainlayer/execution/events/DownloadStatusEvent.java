/*
 * Download status event with the same shape as DownloadProgressEvent: a status, an untyped payload
 * and an optional error code.
 */
package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

public class DownloadStatusEvent extends BaseEvent {
    /**
     * Same values as in DownloadProgressEvent; CANCELLED (-110) here equals BaseEvent.STARTED, not
     * BaseEvent.CANCELLED (-150).
     */
    public final static int PROGRESS    = -100;
    public final static int CANCELLED   = -110;
    public final static int FAILURE     = -130;

    protected Object data;

    public Object getData() {
        return data;
    }

    public DownloadStatusEvent(int status, Object data, int errorCode) {
        super(status, errorCode);
        this.data =data;
    }

    public DownloadStatusEvent(int status, Object data) {
        super(status);
        this.data =data;
    }

    /**
     * data stays null with this constructor.
     */
    public DownloadStatusEvent(int status) {
        super(status);
    }

}
