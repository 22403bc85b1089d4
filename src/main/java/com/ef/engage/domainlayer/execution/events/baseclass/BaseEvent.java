/*
 * Base for domain events: a status code from the constants below, an error code and message, a
 * free-form tag and an optional TaskResult. All setters return this so fields can be chained, and
 * cloneEvent copies an event of any subclass.
 */
package com.ef.engage.domainlayer.execution.events.baseclass;

import com.ef.engage.domainlayer.workflow.TaskResult;

public class BaseEvent implements Cloneable {

    /**
     * Every status is negative; a status of 0 means none was set. Subclasses may hide these names
     * with other values.
     */
    public final static int SUCCESS     = -100;
    public final static int STARTED     = -110;
    public final static int FAILURE     = -130;
    public final static int CANCELLED   = -150;
    public final static int IN_PROGRESS = -120;
    public final static int STEP_COMPLETION = -140;

    protected int status;
    protected int errorCode;
    /**
     * Starts empty rather than null for the constructors that take no message; the setter and the
     * three-argument constructor can still store null.
     */
    protected String errorMessage = "";
    protected Object tag;
    protected TaskResult taskResult;

    /**
     * Object.clone copies every field, including subclass fields, and keeps the runtime subclass
     * type; the copy is shallow, so tag and taskResult are shared with the original.
     */
    public BaseEvent cloneEvent() {
        BaseEvent event = null;

        try {
            // BaseEvent implements Cloneable, so Object.clone does not throw here and the catch
            // block is not reached.
            event = (BaseEvent)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return event;
    }

    public BaseEvent() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatus() {
        return status;
    }

    public Object getTag() {
        return tag;
    }

    public TaskResult getTaskResult() {
        return taskResult;
    }

    public BaseEvent setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public BaseEvent setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public BaseEvent setStatus(int status) {
        this.status = status;
        return this;
    }

    public BaseEvent setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseEvent setTaskResult(TaskResult taskResult) {
        this.taskResult = taskResult;
        return this;
    }

    public BaseEvent(int status) {
        this.status = status;
    }

    public BaseEvent(int status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    public BaseEvent(int status, int errorCode, String errorMessage) {
        this.status = status;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

}
