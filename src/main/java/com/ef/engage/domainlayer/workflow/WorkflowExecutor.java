/*
 * Runs Flow objects and routes each flow's lifecycle callbacks to the event listener registered
 * for that run. Every execute call takes a fresh internal identifier from a counter. It stores a
 * wrapper holding the flow's tag, lifecycle listener and optional event listener, and maps the tag
 * (unless -1) to that identifier so callers can cancel a run or swap its listener by tag. Flows
 * report back through the single shared IWorkflowListener using the internal identifier, and the
 * success, error and cancellation callbacks drop both the tag mapping and the wrapper. Both maps
 * are ConcurrentHashMaps because asynchronous runs may call back while callers query by tag.
 */
package com.ef.engage.domainlayer.workflow;

import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;
import com.ef.engage.domainlayer.workflow.listener.EventListener;
import com.ef.engage.domainlayer.workflow.listener.IWorkflowListener;
import com.ef.engage.domainlayer.workflow.listener.WorkflowLifecycleListener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Workflow executor to be used for executing {@link Flow}.
 */
public class WorkflowExecutor implements AbstractWorkflowExecutor {

    /**
     * Shared callback sink handed to flows in execute(Flow, EventListener). Each method looks up
     * the wrapper by internal identifier and forwards to its event listener using the wrapper's
     * tag, not the internal identifier. Callbacks for identifiers with no wrapper are ignored.
     */
    private IWorkflowListener workflowListener = new IWorkflowListener() {
        @Override
        public void onFlowExecutedInProgress(int identifier, int progress) {
            if (hasWrapper(identifier)) {
                WorkflowWrapper wrapper = flowWrapper.get(identifier);
                if (wrapper.hasRegisteredListener()) {
                    wrapper.getListener().onEventInProgress(wrapper.getIdentifier(), progress);
                }
            }
        }

        @Override
        public void onFlowExecutedSuccessfully(int identifier, TaskResult result) {
            if (hasWrapper(identifier)) {
                WorkflowWrapper wrapper = flowWrapper.get(identifier);
                if (wrapper.hasRegisteredListener()) {
                    wrapper.getListener().onEventSuccessful(wrapper.getIdentifier(), result);
                }
                // onFinish runs whether or not an event listener is attached, and before the
                // entries are removed.
                wrapper.getWorkflowLifecycleListener().onFinish();
                if (hasFlow(wrapper.getIdentifier())) {
                    // The tag entry is removed before the wrapper, so a lookup by tag never finds
                    // a mapping without its wrapper. A mapping already taken over by a newer flow
                    // with the same tag is kept.
                    flowMapping.remove(wrapper.getIdentifier(), identifier);
                }
                // The wrapper is removed last, so callbacks for this identifier arriving
                // afterwards are ignored by the hasWrapper check.
                flowWrapper.remove(identifier);
            }
        }

        @Override
        public void onFlowExecutedWithError(int identifier, TaskResult result) {
            if (hasWrapper(identifier)) {
                WorkflowWrapper wrapper = flowWrapper.get(identifier);
                if (wrapper.hasRegisteredListener()) {
                    wrapper.getListener().onEventFailed(wrapper.getIdentifier(), result);
                }
                wrapper.getWorkflowLifecycleListener().onFinish();
                if (hasFlow(wrapper.getIdentifier())) {
                    // Two-argument remove deletes the entry only if the tag still points at this
                    // run's identifier.
                    flowMapping.remove(wrapper.getIdentifier(), identifier);
                }
                flowWrapper.remove(identifier);
            }
        }

        @Override
        public void onFlowExecutionCancelled(int identifier) {
            // Unlike the success and error paths, no onFinish call is made here before the entries
            // are removed.
            if (hasWrapper(identifier)) {
                WorkflowWrapper wrapper = flowWrapper.get(identifier);
                if (wrapper.hasRegisteredListener()) {
                    wrapper.getListener().onEventCancelled(wrapper.getIdentifier());
                }
                if (hasFlow(wrapper.getIdentifier())) {
                    flowMapping.remove(wrapper.getIdentifier(), identifier);
                }
                flowWrapper.remove(identifier);
            }
        }

        @Override
        public void onFlowExecutionStart(int identifier) {
            if (hasWrapper(identifier)) {
                WorkflowWrapper wrapper = flowWrapper.get(identifier);
                if (wrapper.hasRegisteredListener()) {
                    wrapper.getListener().onEventStart(wrapper.getIdentifier());
                }
            }
        }

        @Override
        public void onFlowStepCompleted(int identifier, TaskResult result) {
            if (hasWrapper(identifier)) {
                WorkflowWrapper wrapper = flowWrapper.get(identifier);
                if (wrapper.hasRegisteredListener()) {
                    wrapper.getListener().onEventInCompletion(wrapper.getIdentifier(), result);
                }
            }
        }
    };

    /**
     * Internal run identifiers, kept separate from tags so two runs with the same tag get distinct
     * wrappers.
     */
    private AtomicInteger idGenerator = new AtomicInteger();

    /**
     * Internal identifier to wrapper; an entry lives from execute until a success, error or
     * cancellation callback.
     */
    private ConcurrentMap<Integer, WorkflowWrapper> flowWrapper;
    /**
     * Tag to internal identifier; only one run per tag, so a later execute with the same tag
     * overwrites the earlier mapping.
     */
    private ConcurrentMap<Integer, Integer> flowMapping;

    public WorkflowExecutor() {
        // The first identifier handed out is Integer.MIN_VALUE + 1, giving about 4.29 billion
        // identifiers before incrementAndGet wraps around to values already used.
        this.idGenerator.set(Integer.MIN_VALUE);
        this.flowWrapper = new ConcurrentHashMap<>();
        this.flowMapping = new ConcurrentHashMap<>();
    }

    private boolean hasWrapper(int identifier) {
        return flowWrapper.containsKey(identifier);
    }

    /**
     * Signals finish to the lifecycle listener but leaves both map entries in place.
     */
    private void resetFlow(int identifier) {
        if (hasWrapper(identifier)) {
            flowWrapper.get(identifier).getWorkflowLifecycleListener().onFinish();
        }
    }

    @Override
    public void cancelAllFlows() {
        // Only signals cancellation; each wrapper stays in the map until a callback for its
        // identifier removes it.
        for (WorkflowWrapper wrapper : this.flowWrapper.values()) {
            wrapper.getWorkflowLifecycleListener().onReceiveCancel();
        }
    }

    @Override
    public void cancelFlow(int flowIdentifier) throws WorkflowLifecycleException {
        // flowIdentifier here is a tag, resolved to the internal identifier through flowMapping.
        if (!hasFlow(flowIdentifier)) {
            throw new WorkflowLifecycleException("No flow exists with identifier: " + flowIdentifier);
        }
        int internalIdentifier = flowMapping.get(flowIdentifier);
        if (hasWrapper(internalIdentifier)) {
            flowWrapper.get(internalIdentifier).getWorkflowLifecycleListener().onReceiveCancel();
        }
    }

    @Override
    public void execute(Flow flow, EventListener eventListener) throws WorkflowNotInitialisedException, WorkflowLifecycleException {
        if (eventListener == null) {
            throw new WorkflowNotInitialisedException("No flow listener provided.");
        }
        // Checked before an identifier is taken, so a rejected flow leaves both maps untouched.
        if (!flow.canRun()) {
            throw new WorkflowNotInitialisedException("Flow cannot execute - already running.");
        }
        int flowIdentifier = idGenerator.incrementAndGet();
        // Registration and the wrapper are in place before executeSync or executeAsync is called,
        // so callbacks fired during execution find their wrapper.
        flow.registerWithExecutor(this.workflowListener, flowIdentifier);
        this.flowWrapper.put(flowIdentifier, new WorkflowWrapper(flow.getTag(), flow.getLifecycleListener(), eventListener));
        // A tag of -1 means the flow has no tag to be looked up by
        if (flow.getTag() != -1) {
            // Example: two flows executed with tag 5 get internal identifiers MIN_VALUE+1 and
            // MIN_VALUE+2, and the mapping ends at MIN_VALUE+2.
            this.flowMapping.put(flow.getTag(), flowIdentifier);
        }
        switch (flow.getMode()) {
            case MODE_ASYNC: {
                flow.executeAsync();
                break;
            }
            case MODE_SYNC: {
                flow.executeSync();
                break;
            }
            default: {
                throw new WorkflowNotInitialisedException("No flow execution mode defined");
            }
        }
    }

    @Override
    public boolean hasFlow(int tag) {
        return flowMapping.containsKey(tag);
    }

    @Override
    public void removeListener(int tag) {
        if (hasFlow(tag)) {
            int internalIdentifier = flowMapping.get(tag);
            if (hasWrapper(internalIdentifier)) {
                // The wrapper is kept, so later terminal callbacks still run onFinish and cleanup
                // but forward no events.
                flowWrapper.get(internalIdentifier).setListener(null);
            }
        }
    }

    @Override
    public void replaceListener(int tag, EventListener eventListener) {
        if (hasFlow(tag)) {
            int internalIdentifier = flowMapping.get(tag);
            // Passing null has the same effect as removeListener, since hasRegisteredListener then
            // returns false.
            flowWrapper.get(internalIdentifier).setListener(eventListener);
        }
    }

    /**
     * Runs a flow with no event listener; only SYNC mode with a result set gets as far as
     * execution.
     */
    @Override
    public void execute(Flow flow) throws WorkflowNotInitialisedException, WorkflowLifecycleException {
        if (!flow.canRun()) {
            throw new WorkflowNotInitialisedException("Flow cannot execute - already running.");
        }
        int flowIdentifier = idGenerator.incrementAndGet();
        // This overload registers only the identifier, not the shared workflowListener.
        flow.registerWithExecutor(flowIdentifier);
        this.flowWrapper.put(flowIdentifier, new WorkflowWrapper(flow.getTag(), flow.getLifecycleListener()));
        if (flow.getTag() != -1) {
            this.flowMapping.put(flow.getTag(), flowIdentifier);
        }
        switch (flow.getMode()) {
            case MODE_ASYNC: {
                // Thrown after the wrapper and tag mapping have been stored.
                throw new WorkflowNotInitialisedException("This method does not support ASYNC execution mode");
            }
            case MODE_SYNC: {
                if (flow.hasResult()) {
                    flow.executeSync();
                } else {
                    throw new WorkflowNotInitialisedException("No flow result passed on SYNC execution mode");
                }
                break;
            }
            default: {
                throw new WorkflowNotInitialisedException("No flow execution mode defined");
            }
        }
    }

    /**
     * Per-run record; its identifier field holds the flow's tag, which callbacks report to event
     * listeners.
     */
    private class WorkflowWrapper {
        WorkflowLifecycleListener lifecycleListener;
        int identifier;
        /**
         * Null when the run was started without a listener or after removeListener.
         */
        EventListener listener;

        WorkflowWrapper(int identifier, WorkflowLifecycleListener lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            this.identifier = identifier;
        }

        WorkflowWrapper(int identifier, WorkflowLifecycleListener lifecycleListener, EventListener listener) {
            this.lifecycleListener = lifecycleListener;
            this.listener = listener;
            this.identifier = identifier;
        }

        public int getIdentifier() {
            return this.identifier;
        }

        EventListener getListener() {
            return this.listener;
        }

        WorkflowLifecycleListener getWorkflowLifecycleListener() {
            return this.lifecycleListener;
        }

        boolean hasRegisteredListener() {
            return this.listener != null;
        }

        void setListener(EventListener eventListener) {
            this.listener = eventListener;
        }
    }
}
