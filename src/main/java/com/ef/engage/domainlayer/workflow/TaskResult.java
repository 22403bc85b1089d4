/*
 * Outcome a Task reports to Flow: data handed to the next task or the FlowResult, an error code
 * and message used on failure, the task's id and tag, and whether the flow goes on; setters return
 * this for chaining.
 */
package com.ef.engage.domainlayer.workflow;

public class TaskResult<T> {
    private T data;
    private int errorCode = 0;
    private int id;
    private int tag;
    private String errorMessage = "";
    /**
     * True by default, so the flow moves to the next task unless a task sets it false.
     */
    private boolean startNextTask = true;

    public TaskResult() {}

    public Object getData() { return data; }

    public int getError() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }

    public int getId() { return id; }

    public int getTag() { return tag; }

    boolean hasData() { return data != null; }

    public boolean isStartNextTask() { return startNextTask; }

    public TaskResult setData(T data) { this.data = data; return this; }

    public TaskResult setError(int error) { this.errorCode = error; return this; }

    public TaskResult setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; return this; }

    public TaskResult setId(int id) { this.id = id; return this; }

    public TaskResult setStartNextTask(boolean nextTask) { this.startNextTask = nextTask; return this; }

    public TaskResult setTag(int tag) { this.tag = tag; return this; }
}
