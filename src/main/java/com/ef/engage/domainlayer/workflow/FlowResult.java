/*
 * Receives a flow's outcome: Flow sets status and data, then calls onSuccess or onError, which
 * subclasses implement; data set before success is kept, not overwritten.
 */
package com.ef.engage.domainlayer.workflow;

public abstract class FlowResult {

    private int flowId = 0;
    private Object data;
    private boolean status;

    public Object getData() { return data; }

    public boolean getStatus() { return status; }

    boolean hasData() { return data != null; }

    public abstract void onError(int error);

    public abstract void onSuccess(Object data);

    public void setData(Object data) { this.data = data; }

    public void setStatus(boolean status) { this.status = status; }
}
