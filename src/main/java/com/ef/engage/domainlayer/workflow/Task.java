/*
 * Abstract unit of work run by Flow: Flow numbers it with setId, which also stamps its TaskResult,
 * may hand it the previous task's data through initWithData, then calls execute with a listener
 * the task must call back with success, progress, failure or cancellation.
 */
package com.ef.engage.domainlayer.workflow;

import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;

public abstract class Task<InitT, ResultT> {

    private int id = 0;
    private InitT initData;
    private boolean feedNextTaskWithData;
    private TaskResult<ResultT> result;
    private int tag;

    public Task() {
        result = new TaskResult<ResultT>();

    }

    protected abstract void execute(TaskExecutionListener desiredListenerForTheTask);

    /**
     * Confirms cancellation at once, which lets a suspended Flow become SUSPENDED; subclasses can
     * stop their work before confirming.
     */
    protected void cancelTask(TaskExecutionListener taskExecutionListener) {
        taskExecutionListener.onTaskExecutionCancelled();
    }

    public void feedNextTaskWithData(boolean feed) { feedNextTaskWithData = feed; }

    int getId() { return id; }

    protected InitT getInitData() { return initData; }

    public int getTag() { return tag; }

    protected TaskResult<ResultT> getTaskResult() { return result; }

    protected boolean hasInitData() { return initData != null; }

    public void initWithData(InitT initData) { this.initData = initData; }

    /**
     * Returns to defaults with a fresh TaskResult, so id and tag must be set again before reuse.
     */
    public void reset() {
        id = 0;
        initData = null;
        result = null;
        result = new TaskResult<ResultT>();
        tag = 0;
        feedNextTaskWithData = false;
    }

    protected void setId(int id) { this.id = id; this.result.setId(id); }

    public void setTag(int tag) { this.tag = tag; this.result.setTag(tag); }

    public boolean willFeedNextTaskWithData() { return feedNextTaskWithData; }

}
