/*
 * Tests WorkflowExecutor and DomainListener together. Each test builds a TwoTaskFlow from
 * recording or blocking tasks, hands it to a fresh executor with the listener, and waits on the
 * Receiver registered on the listener's bus until the SUCCESS or FAILURE event arrives. NamedTask
 * adds its name and thread to the shared lists ran and threads. Those lists are copy-on-write
 * because tasks write them from the executor's threads while the test thread reads them. The tests
 * pin down task order, hand-off of data from one task to the next, error codes, refusal of a
 * running, empty or listener-less flow, and how the executor tracks flows by tag.
 */
package com.ef.engage.domainlayer.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.ef.engage.domainlayer.providers.DomainListener;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A flow runs its tasks one after another on the executor's threads, and the domain listener turns
 * the executor's callbacks into NotificationEvents on its bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkflowExecutorTest {

    /**
     * Every TwoTaskFlow carries this tag, so two flows in one test share it; the last flow test
     * depends on that.
     */
    private static final int LOGIN = FlowConstants.LOGIN.getFlowId();

    private final List<String> ran = new CopyOnWriteArrayList<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    /**
     * The executor, listener and receiver are rebuilt in setUp, so no flow or event outlives a
     * test.
     */
    private WorkflowExecutor executor;
    private DomainListener domainListener;
    private Receiver receiver;

    /** Records its name and thread, then succeeds with its name as data or fails with the given code. */
    class NamedTask extends Task<Object, Object> {
        final String name;
        final int error;
        /**
         * received holds the init data the task got when it ran; the first test expects it to be
         * the previous task's result data.
         */
        Object received;

        NamedTask(String name, int error) {
            this.name = name;
            this.error = error;
        }

        @Override
        protected void execute(TaskExecutionListener listener) {
            ran.add(name);
            threads.add(Thread.currentThread());
            received = getInitData();
            // A non-zero error selects failure. For example, NamedTask("first", 20017) fails with
            // code 20017 and message "first failed", and zero means success.
            if (error != 0) {
                listener.onTaskExecutionFailed(getTaskResult().setError(error).setErrorMessage(name + " failed"));
            } else {
                // The name becomes the result data, which the next task receives as init data and
                // the final SUCCESS event carries.
                listener.onTaskExecutedSuccessfully(getTaskResult().setData(name));
            }
        }
    }

    static class TwoTaskFlow extends Flow {
        final Task first;
        final Task second;

        TwoTaskFlow(Task first, Task second) {
            this.first = first;
            this.second = second;
            // The tests expect tasks to run off the calling thread, as the assertNotSame on the
            // first task's thread checks.
            setMode(MODES.MODE_ASYNC);
            // The tag is what executor.hasFlow and each event's getTag are matched against.
            setTag(LOGIN);
        }

        @Override
        public Flow init() {
            // The order of addTask is the run order: first, then second.
            addTask(first);
            addTask(second);
            return this;
        }
    }

    public static class Receiver {
        final List<BaseEvent> events = new CopyOnWriteArrayList<>();
        /**
         * The latch opens on the first SUCCESS or FAILURE only; STARTED and STEP_COMPLETION events
         * do not count it down.
         */
        final CountDownLatch finished = new CountDownLatch(1);

        @Subscribe
        public void onNotification(NotificationEvent event) {
            events.add(event);
            if (event.getStatus() == BaseEvent.SUCCESS || event.getStatus() == BaseEvent.FAILURE) {
                finished.countDown();
            }
        }

        /**
         * Statuses are returned in arrival order, so tests can compare the whole event sequence at
         * once.
         */
        List<Integer> statuses() {
            Integer[] result = new Integer[events.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = events.get(i).getStatus();
            }
            return Arrays.asList(result);
        }
    }

    @Before
    public void setUp() {
        executor = new WorkflowExecutor();
        domainListener = new DomainListener();
        receiver = new Receiver();
        // Registering on the listener's Otto bus routes every NotificationEvent it posts to
        // onNotification.
        domainListener.getBus().register(receiver);
    }

    @Test
    public void flowRunsItsTasksInOrderOnTheExecutorAndPostsSuccess() throws Exception {
        NamedTask first = new NamedTask("first", 0);
        NamedTask second = new NamedTask("second", 0);

        executor.execute(new TwoTaskFlow(first, second).init(), domainListener);

        // The wait is bounded at five seconds, and assertTrue fails if no final event arrived by
        // then.
        assertTrue(receiver.finished.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("first", "second"), ran);
        assertNotSame(Thread.currentThread(), threads.get(0));
        // the first task's data is handed to the second
        assertEquals("first", second.received);
        // The sequence is one STARTED, one STEP_COMPLETION per task, then SUCCESS, which puts the
        // SUCCESS event at index 3.
        assertEquals(Arrays.asList(BaseEvent.STARTED, BaseEvent.STEP_COMPLETION, BaseEvent.STEP_COMPLETION,
                BaseEvent.SUCCESS), receiver.statuses());
        BaseEvent done = receiver.events.get(3);
        assertEquals(LOGIN, done.getTag());
        assertEquals("second", done.getTaskResult().getData());
    }

    @Test
    public void failingTaskEndsTheFlowAndPostsItsError() throws Exception {
        NamedTask first = new NamedTask("first", 20017);
        NamedTask second = new NamedTask("second", 0);

        executor.execute(new TwoTaskFlow(first, second).init(), domainListener);

        assertTrue(receiver.finished.await(5, TimeUnit.SECONDS));
        // The second task never runs once the first has failed.
        assertEquals(Arrays.asList("first"), ran);
        // A failed task posts no STEP_COMPLETION; the flow goes straight from STARTED to FAILURE
        // with the task's code and message.
        assertEquals(Arrays.asList(BaseEvent.STARTED, BaseEvent.FAILURE), receiver.statuses());
        BaseEvent failed = receiver.events.get(1);
        assertEquals(20017, failed.getErrorCode());
        assertEquals("first failed", failed.getErrorMessage());
    }

    @Test
    public void taskThatThrowsFailsTheFlow() throws Exception {
        Task throwing = new Task<Object, Object>() {
            @Override
            protected void execute(TaskExecutionListener listener) {
                throw new IllegalStateException("broken task");
            }
        };

        executor.execute(new TwoTaskFlow(throwing, new NamedTask("second", 0)).init(), domainListener);

        assertTrue(receiver.finished.await(5, TimeUnit.SECONDS));
        // An exception thrown from execute becomes the flow's own TASK_EXECUTION_FAILED code. ran
        // stays empty because the throwing task records nothing and the second task never runs.
        assertEquals(BaseEvent.FAILURE, receiver.events.get(receiver.events.size() - 1).getStatus());
        assertEquals(Flow.TASK_EXECUTION_FAILED, receiver.events.get(receiver.events.size() - 1).getErrorCode());
        assertTrue(ran.isEmpty());
    }

    @Test
    public void runningFlowCannotBeStartedTwice() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // The blocking task keeps the flow running until the latch is released.
        Task blocking = waitingFor(release);
        TwoTaskFlow flow = new TwoTaskFlow(blocking, new NamedTask("second", 0));
        executor.execute(flow.init(), domainListener);
        assertTrue(executor.hasFlow(LOGIN));
        try {
            // Executing the same running flow again without init throws
            // WorkflowNotInitialisedException. The finally block releases the latch even if fail()
            // is reached, so the executor thread is not left waiting out its timeout.
            executor.execute(flow, domainListener);
            fail("a running flow was started again");
        } catch (WorkflowNotInitialisedException expected) {
            // the flow keeps running
        } finally {
            release.countDown();
        }
        assertTrue(receiver.finished.await(5, TimeUnit.SECONDS));
        // Only "second" appears because the blocking task records nothing.
        assertEquals(Arrays.asList("second"), ran);
    }

    @Test
    public void flowWithoutTasksOrListenerIsRefused() throws Exception {
        Flow empty = new Flow() {
            @Override
            public Flow init() {
                setMode(MODES.MODE_ASYNC);
                return this;
            }
        };
        try {
            // The null listener is refused first with WorkflowNotInitialisedException. With a
            // listener, the task-less flow gets WorkflowLifecycleException instead.
            executor.execute(empty.init(), null);
            fail("no listener accepted");
        } catch (WorkflowNotInitialisedException expected) {
            // refused before it runs
        }
        try {
            executor.execute(empty, domainListener);
            fail("a flow without tasks ran");
        } catch (WorkflowLifecycleException expected) {
            // nothing to run
        }
    }

    @Test
    public void newerFlowWithTheSameTagIsStillFoundAfterTheOlderFinishes() throws Exception {
        CountDownLatch releaseOlder = new CountDownLatch(1);
        CountDownLatch releaseNewer = new CountDownLatch(1);
        // Both flows share the LOGIN tag, and each is held by its own latch so they finish one at
        // a time.
        TwoTaskFlow older = new TwoTaskFlow(waitingFor(releaseOlder), new NamedTask("older", 0));
        TwoTaskFlow newer = new TwoTaskFlow(waitingFor(releaseNewer), new NamedTask("newer", 0));
        executor.execute(older.init(), domainListener);
        executor.execute(newer.init(), domainListener);

        // Only the older flow is released. Once it is done, hasFlow(LOGIN) must still be true
        // because the newer flow with the same tag is still running.
        releaseOlder.countDown();
        // a flow can run again only once the executor has handled its finish
        waitUntilReusable(older);
        try {
            assertTrue(executor.hasFlow(LOGIN));
        } finally {
            // The newer flow is released in finally so its thread is never left blocked if the
            // assertion fails.
            releaseNewer.countDown();
            waitUntilReusable(newer);
        }
        // The older flow's second task runs first because the newer flow is released only later.
        assertEquals(Arrays.asList("older", "newer"), ran);
    }

    private Task waitingFor(final CountDownLatch release) {
        return new Task<Object, Object>() {
            @Override
            protected void execute(TaskExecutionListener listener) {
                try {
                    // The await result is ignored, so a five-second timeout also ends in success;
                    // the interrupt flag is restored if the wait is interrupted.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // The flow succeeds with the task result unchanged, with no data set on it.
                listener.onTaskExecutedSuccessfully(getTaskResult());
            }
        };
    }

    /**
     * Polls canRun every 10 ms for up to five seconds; the final assert fails if the flow never
     * became runnable again.
     */
    private static void waitUntilReusable(Flow flow) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!flow.canRun() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(flow.canRun());
    }

    @Test(expected = WorkflowLifecycleException.class)
    public void cancellingAnUnknownFlowFails() throws Exception {
        // A fresh executor has no flow with this tag, so cancelling it must throw.
        executor.cancelFlow(LOGIN);
    }
}
