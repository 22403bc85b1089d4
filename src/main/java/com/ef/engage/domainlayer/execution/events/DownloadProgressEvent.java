/*
 * Event that reports download progress, cancellation or failure, with an untyped payload in data
 * and an optional error code.
 */
package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

public class DownloadProgressEvent extends BaseEvent {
    /**
     * These hide BaseEvent's constants of the same name: PROGRESS equals BaseEvent.SUCCESS (-100),
     * and CANCELLED here is -110, not BaseEvent's -150, so compare a status against this class's
     * constants.
     */
    public final static int PROGRESS    = -100;
    public final static int CANCELLED   = -110;
    public final static int FAILURE     = -130;

    protected Object data;

    public Object getData() {
        return data;
    }

    public DownloadProgressEvent(int status, Object data, int errorCode) {
        super(status, errorCode);
        this.data =data;
    }

    public DownloadProgressEvent(int status, Object data) {
        super(status);
        this.data =data;
    }

    /**
     * data stays null with this constructor.
     */
    public DownloadProgressEvent(int status) {
        super(status);
    }

}
