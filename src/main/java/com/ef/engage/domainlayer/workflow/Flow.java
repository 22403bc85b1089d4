/*
 * Runs an ordered queue of Task objects one after another on a background executor, passing each
 * task's result data to the next and reporting progress, completion, failure and cancellation to
 * an optional IWorkflowListener and FlowResult. A flow is filled with addTask or setTasks while
 * NOT_INITIALISED, then registerWithExecutor moves it to INITIALISED, and executeSync or
 * executeAsync moves it to RUNNING. Every task reports back through one shared
 * TaskExecutionListener, whose callbacks check and change state under lock. Cancelling moves
 * RUNNING to IN_SUSPENSION and then SUSPENDED, after which reset returns the flow to
 * NOT_INITIALISED for reuse.
 */
package com.ef.engage.domainlayer.workflow;

import android.util.Log;

import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.listener.IWorkflowListener;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.ef.engage.domainlayer.workflow.listener.WorkflowLifecycleListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Flow {
    /**
     * Error code put on the TaskResult when a task's runnable throws; see ExceptionAwareRunnable.
     */
    public static final int TASK_EXECUTION_FAILED = -2000;

    private Future<?> taskFuture;
    /**
     * Caller-defined label; it stays -1 until setTag is called.
     */
    private int tag = -1;
    /**
     * Sync mode only: executeSync blocks on this latch until lifecycle onFinish counts it down.
     */
    private CountDownLatch flowLatch;
    /**
     * Sync mode only: each submitted task runnable waits on this latch before executing, and
     * executeSync releases it just before it starts waiting.
     */
    private CountDownLatch taskLatch;
    /**
     * Cursor over tasks shared by the execute methods and fetchNextTaskWithData; each call to next
     * picks the task that runs next.
     */
    private Iterator<Task> index;
    private ExecutorService taskExecutor;
    private FlowResult flowresult;
    private IWorkflowListener workflowListener;
    /**
     * Tasks in insertion order; ids come from idGenerator as they are added.
     */
    private ConcurrentLinkedQueue<Task> tasks;
    private AtomicInteger idGenerator;
    private Map<String,Object> data;
    /**
     * Guards state and the listener callbacks that read or change it.
     */
    private Object lock = new Object();
    private STATES state;
    /**
     * Task last handed to the executor; the callbacks ask it to cancel while the flow is in
     * suspension.
     */
    private Task currentTask;
    private MODES mode;

    protected int id;
    public enum MODES { MODE_SYNC, MODE_ASYNC;}
    /**
     * Runs exec and turns any Exception, including an InterruptedException from a cancelled wait,
     * into onTaskExecutionFailed with TASK_EXECUTION_FAILED; the listener is held weakly, so once
     * it has been collected the failure is only printed.
     */
    abstract static class ExceptionAwareRunnable implements Runnable {
        private final WeakReference<TaskExecutionListener> listener;
        public ExceptionAwareRunnable(WeakReference<TaskExecutionListener> listener) {
            this.listener = listener;
        }

        protected abstract void exec() throws Exception;

        private TaskExecutionListener getListener() {
            return listener != null ? listener.get() : null;
        }

        @Override
        public void run() {
            try {
                exec();
            } catch (Exception exception) {
                exception.printStackTrace();
                TaskExecutionListener listener = getListener();
                if (listener != null) {
                    listener.onTaskExecutionFailed(new TaskResult().setError(TASK_EXECUTION_FAILED));
                }
            }
        }
    }
    /**
     * NOT_INITIALISED until registerWithExecutor, then INITIALISED, RUNNING while executing,
     * IN_SUSPENSION after a cancel request, SUSPENDED once the task confirms cancellation,
     * FINISHED on success or failure.
     */
    protected enum STATES {NOT_INITIALISED, INITIALISED, RUNNING, IN_SUSPENSION, SUSPENDED, FINISHED}
    private final WorkflowLifecycleListener flowLifecycleListener = new WorkflowLifecycleListener() {
        @Override
        public void onFinish() {
            // MODE_SYNC has no break: it releases the thread blocked in executeSync and then falls
            // through to reset like MODE_ASYNC.
            switch (mode) {
                case MODE_SYNC:
                    flowLatch.countDown();
                case MODE_ASYNC:
                    reset();
                    break;
            }
        }

        @Override
        public void onReceiveCancel() {
            // Only a running flow can be cancelled; IN_SUSPENSION makes later task callbacks ask
            // currentTask to cancel instead of continuing.
            synchronized (lock) {
                if ( state == STATES.RUNNING ) {
                    state = STATES.IN_SUSPENSION;
                    cancelFlow();
                }
            }
        }
    };
    private final TaskExecutionListener taskExecutionListener = new TaskExecutionListener() {
        @Override
        public void onTaskExecutedSuccessfully(TaskResult result) {

            synchronized (lock) {
                // Callbacks arriving after the flow finished or was reset are ignored.
                if( state == STATES.RUNNING ) {
                    if ( workflowListener != null ) workflowListener.onFlowStepCompleted(id, result);
                    // A task can stop the flow early by setting startNextTask to false; its result
                    // then becomes the final result.
                    if ( result.isStartNextTask() ) fetchNextTaskWithData(result);
                    else onFlowExecutionFinished(result);
                }
                else if ( state == STATES.IN_SUSPENSION ) {
                    // While suspended, a completing task is asked to cancel, and the default
                    // cancelTask answers with onTaskExecutionCancelled, which ends the suspension.
                    if ( currentTask != null ) {
                        currentTask.cancelTask(taskExecutionListener);
                    }
                }
            }

        }

        @Override
        public void onTaskExecutionFailed(TaskResult taskResult) {

            synchronized (lock) {
                if( state == STATES.RUNNING ) {
                    // A failing task ends the flow at once; no later task runs.
                    state = STATES.FINISHED;
                    // The FlowResult gets status false, the failing task's data and its error
                    // code, for example TASK_EXECUTION_FAILED when the runnable threw.
                    if (hasResult()) {
                        flowresult.setStatus(false);
                        flowresult.setData(taskResult.getData());
                        flowresult.onError(taskResult.getError());
                    }
                    if ( workflowListener != null ) workflowListener.onFlowExecutedWithError(id, taskResult);
                }
                else if ( state == STATES.IN_SUSPENSION ) {
                    if ( currentTask != null ) {
                        currentTask.cancelTask(taskExecutionListener);
                    }
                }
            }

        }

        @Override
        public void onTaskProgress(int progress) {

            synchronized (lock) {
                if ( state == STATES.RUNNING ) {
                    if ( workflowListener != null ) workflowListener.onFlowExecutedInProgress(id, progress);
                }
            }

        }

        @Override
        public void onTaskExecutionCancelled() {

            synchronized (lock) {
                // Only the confirmation of a requested cancel is acted on; the flow becomes
                // SUSPENDED and onFinish resets it for reuse.
                if( state == STATES.IN_SUSPENSION ) {
                    state = STATES.SUSPENDED;
                    flowLifecycleListener.onFinish();
                }
            }
        }
    };

    public Flow() {
        // A new flow can take tasks and be registered; canRun is true only in this state.
        synchronized (lock) { state = STATES.NOT_INITIALISED; }
        tasks = new ConcurrentLinkedQueue<Task>();
        data = new HashMap<String,Object>();
        idGenerator = new AtomicInteger();
        idGenerator.set(0);
    }

    public abstract Flow init();

    /**
     * Submits one task and keeps its Future so cancelFlow can interrupt it; the first task of a
     * run starts here without fed data.
     */
    private void executeNextTask(final Task nextTask) {
        currentTask = nextTask;
        switch (mode) {
            case MODE_SYNC:
                taskFuture = taskExecutor.submit(new ExceptionAwareRunnable(new WeakReference(taskExecutionListener)) {
                    @Override
                    protected void exec() throws Exception {
                        // Holds the task until executeSync counts taskLatch down; for later tasks
                        // the latch is already zero, so they pass at once.
                        taskLatch.await();
                        Log.v(Flow.class.getSimpleName(), "Sync thread id is: " + String.valueOf(Thread.currentThread().getId()));
                        nextTask.execute(taskExecutionListener);
                    }
                });

                break;
            case MODE_ASYNC:
                taskFuture = taskExecutor.submit(new ExceptionAwareRunnable(new WeakReference(taskExecutionListener)) {
                    @Override
                    protected void exec() throws Exception {
                        Log.v(Flow.class.getSimpleName(), "Async thread id is: " + String.valueOf(Thread.currentThread().getId()));
                        nextTask.execute(taskExecutionListener);
                    }
                });
                break;
        }
    }

    /**
     * Like executeNextTask, but first hands the previous task's result data to nextTask when
     * willFeedNextTaskWithData allows it.
     */
    private void executeNextTaskWithData(final Task nextTask, final Object object) {
        currentTask = nextTask;
        switch (mode) {
            case MODE_SYNC:

                taskFuture = taskExecutor.submit(new ExceptionAwareRunnable(new WeakReference(taskExecutionListener)) {
                    @Override
                    protected void exec() throws Exception {
                        taskLatch.await();
                        Log.v(Flow.class.getSimpleName(), "Sync thread id is: " + String.valueOf(Thread.currentThread().getId()));
                        if(willFeedNextTaskWithData(nextTask, object)) {
                            nextTask.initWithData(object);
                        }
                        nextTask.execute(taskExecutionListener); }
                });
                break;
            case MODE_ASYNC:

                taskFuture = taskExecutor.submit(new ExceptionAwareRunnable(new WeakReference(taskExecutionListener)) {
                    @Override
                    protected void exec() throws Exception {
                        Log.v(Flow.class.getSimpleName(), "Async thread id is: " + String.valueOf(Thread.currentThread().getId()));
                        if(willFeedNextTaskWithData(nextTask, object)) {
                            nextTask.initWithData(object);
                        }
                        nextTask.execute(taskExecutionListener); }
                });
                break;
        }
    }

    /**
     * Advances the shared cursor; when no task is left, the last result completes the flow.
     */
    private void fetchNextTaskWithData(TaskResult result) {
        if(index.hasNext()) {
            executeNextTaskWithData(index.next(), result.getData());
        }
        else {
            onFlowExecutionFinished(result);
        }
    }

    private boolean isInitialized() {
        synchronized (lock) { return state == STATES.INITIALISED; }
    }

    /**
     * Only a RUNNING flow is finished, so a late call after failure or cancellation does nothing.
     */
    private void onFlowExecutionFinished(TaskResult taskResult) {

        synchronized (lock) {
            if( state == STATES.RUNNING ) {
                state = STATES.FINISHED;
                if (hasResult()) {
                    flowresult.setStatus(true);
                    // Data already stored in the FlowResult is kept, otherwise the last task's
                    // data becomes the flow's data; onSuccess always receives the last task's
                    // data.
                    if(!flowresult.hasData()) {
                        flowresult.setData(taskResult.getData());
                    }
                    flowresult.onSuccess(taskResult.getData());
                }
                if ( workflowListener != null ) workflowListener.onFlowExecutedSuccessfully(id, taskResult);
            }
        }

    }

    /**
     * Restores the freshly constructed state so the flow can be filled and registered again: tasks
     * are reset and dropped, shared data cleared, ids restart at 1, and executor, listener, result
     * and current task are released.
     */
    private void reset() {
        state = STATES.NOT_INITIALISED;
        if (tasks != null) {
            for (Task task : tasks) {
                task.reset();
            }
            tasks.clear();
        }
        if (data != null) data.clear();
        idGenerator.set(0);
        taskExecutor = null;
        workflowListener = null;
        flowresult = null;
        currentTask = null;
    }

    /**
     * Feeds only non-null data, and then only into a task without its own init data or one whose
     * feed flag is set; a task given init data beforehand with the flag false keeps its own data.
     */
    private boolean willFeedNextTaskWithData(Task nextTask, Object objectToBeFed) {
        return objectToBeFed != null && ( !nextTask.hasInitData() || nextTask.willFeedNextTaskWithData() );
    }

    /**
     * Ids start at 1 and follow insertion order, so three addTask calls give ids 1, 2 and 3.
     */
    public void addTask(Task task) {
        task.setId(idGenerator.incrementAndGet());
        tasks.add(task);
    }

    boolean canRun() { synchronized (lock) { return state == STATES.NOT_INITIALISED; } }

    /**
     * Notifies the listener and interrupts the running task's Future; it does not change state
     * itself, so onReceiveCancel sets IN_SUSPENSION first.
     */
    void cancelFlow() {
        synchronized (lock) {
            if ( workflowListener != null ) workflowListener.onFlowExecutionCancelled(id);
            if(taskFuture!=null)
                taskFuture.cancel(true);
        }
    }

    /**
     * Starts the first task and returns at once; later tasks are started from the task callbacks
     * on executor threads.
     */
    final void executeAsync() throws WorkflowLifecycleException {
        if (!isInitialized()) {
            throw new WorkflowLifecycleException("Flow in invalid state when asked to execute.");
        }

        synchronized (lock) {
            state = STATES.RUNNING;
        }

        index = tasks.iterator();
        if ( !index.hasNext() ) {
            throw new WorkflowLifecycleException("No tasks in flow.");
        }

        if ( workflowListener != null ) workflowListener.onFlowExecutionStart(id);
        executeNextTask(index.next());
    }

    /**
     * Runs the flow and blocks the calling thread until lifecycle onFinish counts flowLatch down;
     * an interrupt ends the wait early.
     */
    final void executeSync() throws WorkflowLifecycleException {
        if ( !isInitialized() ) {
            throw new WorkflowLifecycleException("Flow in invalid state when asked to execute.");
        }

        synchronized (lock) {
            state = STATES.RUNNING;
        }

        index = tasks.iterator();
        flowLatch = new CountDownLatch(1);
        taskLatch = new CountDownLatch(1);
        if ( !index.hasNext() ) {
            throw new WorkflowLifecycleException("No tasks in flow.");
        }

        if ( workflowListener != null ) workflowListener.onFlowExecutionStart(id);

        executeNextTask(index.next());

        try {
            // The first task is released only after it was submitted; then the caller waits for
            // the whole flow.
            taskLatch.countDown();
            flowLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Latches are cleared after the wait, so the next sync run creates fresh ones.
            flowLatch = null;
            taskLatch = null;
        }
    }

    /**
     * Live map shared with callers; reset clears it.
     */
    public Map<String,Object> getData() { return data; }

    public FlowResult getFlowResult() { return flowresult; }

    public int getId() { return id; }

    public WorkflowLifecycleListener getLifecycleListener() { return flowLifecycleListener; }

    public MODES getMode() { return mode; }

    public STATES getState() { return state; }

    public int getTag() { return tag; }

    /**
     * Linear search by id; returns null when no task has that id.
     */
    public TaskResult getTaskResult(int id) {
        for (Task task : tasks) {
            if (task.getId() == id) return task.getTaskResult();
        }
        return null;
    }

    public int getTasksSize() { return tasks.size(); }

    public boolean hasResult() { return flowresult != null; }

    /**
     * Registers with no workflow listener, so only the FlowResult, if set, learns the outcome.
     */
    void registerWithExecutor(int id) {
        registerWithExecutor(null, id);
    }

    /**
     * Moves the flow to INITIALISED, which both execute methods require; the background executor
     * is created only when none is set, and reset drops it.
     */
    void registerWithExecutor(IWorkflowListener workflowListener, int id) {
        state = STATES.INITIALISED;
        if (taskExecutor == null) {
            taskExecutor = TaskExecutors.background();
        }

        this.workflowListener = workflowListener;
        this.id = id;
    }

    public void setFlowResult(FlowResult result) { this.flowresult = result; }

    public void setMode(MODES mode) { this.mode = mode; }

    public void setTag(int tag) { this.tag = tag; }

    /**
     * Adds tasks in the set's iteration order, numbering them after any already added; after two
     * addTask calls the set's tasks get 3, 4 and onward.
     */
    public void setTasks(LinkedHashSet<Task> tasks) {
        for(Task task : tasks) {
            task.setId(idGenerator.incrementAndGet());
            this.tasks.add(task);
        }
    }
}
