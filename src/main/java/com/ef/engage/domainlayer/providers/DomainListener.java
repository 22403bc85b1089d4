/*
 * Turns workflow callbacks keyed by an integer tag into events posted on an Otto bus, and forwards
 * each callback to the registered EventListener objects. Callers first map a tag to a template
 * event with setEventForTag; when a callback arrives, default processing clones that template,
 * stamps it with a status code and the tag, and posts the clone. Tags that FlowConstants reports
 * as notification tags skip the map and get a new NotificationEvent instead. Posted events that
 * reach no subscriber come back as Otto DeadEvents, are queued, and are re-posted by
 * triggerDeadEvents.
 */
package com.ef.engage.domainlayer.providers;

import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.ef.engage.domainlayer.workflow.TaskResult;
import com.ef.engage.domainlayer.workflow.listener.EventListener;
import com.squareup.otto.Bus;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DomainListener implements EventListener {
    /**
     * When false, callbacks are only forwarded to listeners and the process methods post nothing
     * on the bus.
     */
    private boolean enableDefaultEventProcessing = true;
    /**
     * Holds events that reached no subscriber; it is a concurrent queue because the bus is built
     * to accept posts from any thread.
     */
    private Queue<BaseEvent> deadEvents = new ConcurrentLinkedQueue<>();
    protected Bus bus = new Bus(ThreadEnforcer.ANY);
    private List<EventListener> listeners = new ArrayList<>();
    /**
     * Template events by tag; it never holds notification tags, because setEventForTag skips them.
     */
    private Map<Integer, BaseEvent> events;

    public DomainListener() {
        // Registering subscribes getDeadEvent, so from here on every bus event without a
        // subscriber is captured.
        bus.register(this);
        events = new HashMap<>();
    }

    /**
     * Drains the live queue into a snapshot so triggerDeadEvents can re-post without looping: an
     * event that again finds no subscriber is added back to deadEvents, not to this snapshot.
     */
    private Queue<BaseEvent> gatheringDeadEvents() {
        Queue<BaseEvent> tmpDeadEvents = new ConcurrentLinkedQueue<>();
        while (!deadEvents.isEmpty()) {
            BaseEvent toBeprocessedDeadEvent = deadEvents.poll();
            if (toBeprocessedDeadEvent != null) tmpDeadEvents.add(toBeprocessedDeadEvent);
        }
        return tmpDeadEvents;
    }

    /**
     * For a stored tag the template is cloned and the clone is stamped with status -150 and the
     * tag; an unknown non-notification tag posts nothing.
     */
    private void processEventCancelled(int tag) {
        if (FlowConstants.isNotificationEventTag(tag)) {
            BaseEvent toBeSent = new NotificationEvent(
                    -150
            );

            toBeSent.setTag(tag);
            postBusEvent(toBeSent);
        } else if (events.containsKey(tag)) {
            BaseEvent event = events.get(tag);
            BaseEvent toBeSent = event.cloneEvent()
                    .setStatus(-150)
                    .setTag(tag);
            postBusEvent(toBeSent);
        }

    }

    private void processEventFailed(int tag, int errorCode) {
        if (FlowConstants.isNotificationEventTag(tag)) {
            BaseEvent toBeSent = new NotificationEvent(
                    -130,
                    errorCode
            );
            toBeSent.setTag(tag);
            postBusEvent(toBeSent);
        } else if (events.containsKey(tag)) {
            BaseEvent event = events.get(tag);

            BaseEvent toBeSent = event
                    .cloneEvent()
                    .setStatus(-130)
                    .setErrorCode(errorCode)
                    .setTag(tag);
            postBusEvent(toBeSent);
        }
    }

    /**
     * taskResult must not be null here, since its getters are called in both branches; the error
     * code, message and the TaskResult itself all go onto the posted event.
     */
    private void processEventFailed(int tag, TaskResult taskResult) {
        if (FlowConstants.isNotificationEventTag(tag)) {
            BaseEvent toBeSent = new NotificationEvent(
                    -130,
                    taskResult.getError(), taskResult.getErrorMessage()
            );

            toBeSent.setTag(tag);
            toBeSent.setTaskResult(taskResult);
            postBusEvent(toBeSent);
        } else if (events.containsKey(tag)) {
            BaseEvent event = events.get(tag);
            BaseEvent toBeSent = event
                    .setTag(tag)
                    .cloneEvent()
                    .setStatus(-130)
                    .setErrorCode(taskResult.getError())
                    .setErrorMessage(taskResult.getErrorMessage())
                    .setTaskResult(taskResult);

            postBusEvent(toBeSent);
        }
    }

    /**
     * Unlike the failure path, a null taskResult is allowed: the event is then posted without one.
     */
    private void processEventInCompletion(int tag, TaskResult taskResult) {
        if (FlowConstants.isNotificationEventTag(tag)) {
            BaseEvent toBeSent = new NotificationEvent(
                    -140
            );

            if (taskResult != null) {
                toBeSent.setTaskResult(taskResult);
            }

            toBeSent.setTag(tag);
            postBusEvent(toBeSent);
        } else if (events.containsKey(tag)) {
            if (taskResult != null) {
                BaseEvent toBeSent = events.get(tag)
                        .cloneEvent()
                        .setStatus(-140)
                        .setTag(tag)
                        .setTaskResult(taskResult);
                postBusEvent(toBeSent);
            } else {
                BaseEvent toBeSent = events.get(tag)
                        .cloneEvent()
                        .setStatus(-140)
                        .setTag(tag);

                postBusEvent(toBeSent);
            }
        }
    }

    /**
     * For example, after setEventForTag(7, e) with 7 not a notification tag, onEventStart(7) posts
     * a clone of e with status -110 and tag 7; without that call nothing is posted for tag 7.
     */
    private void processEventStart(int tag) {
        if (FlowConstants.isNotificationEventTag(tag)) {
            BaseEvent toBeSent = new NotificationEvent(
                    -110
            );
            toBeSent.setTag(tag);
            postBusEvent(toBeSent);
        } else if (events.containsKey(tag)) {
            BaseEvent event = events.get(tag);
            BaseEvent toBeSent = event.cloneEvent()
                    .setStatus(-110)
                    .setTag(tag);
            postBusEvent(toBeSent);
        }
    }

    private void processEventSuccessful(int tag) {
        if (FlowConstants.isNotificationEventTag(tag)) {
            BaseEvent toBeSent = new NotificationEvent(
                    -100
            );

            toBeSent.setTag(tag);
            postBusEvent(toBeSent);
        } else if (events.containsKey(tag)) {
            BaseEvent event = events.get(tag);
            BaseEvent toBeSent = event
                    .cloneEvent()
                    .setStatus(-100)
                    .setTag(tag);

            postBusEvent(toBeSent);
        }
    }

    private void processEventSuccessful(int tag, TaskResult taskResult) {
        if (FlowConstants.isNotificationEventTag(tag)) {
            BaseEvent toBeSent = new NotificationEvent(
                    -100
            );

            toBeSent.setTag(tag);
            toBeSent.setTaskResult(taskResult);
            postBusEvent(toBeSent);
        } else if (events.containsKey(tag)) {
            BaseEvent toBeSent = events.get(tag)
                    .cloneEvent()
                    .setStatus(-100)
                    .setTag(tag)
                    .setTaskResult(taskResult);

            postBusEvent(toBeSent);
        }
    }

    /**
     * Drops every stored template, after which non-notification tags post nothing until
     * setEventForTag runs again.
     */
    public void clearEventsForTags() {
        events.clear();
    }

    public void enableDefaultEventProcessing(boolean enable) {
        this.enableDefaultEventProcessing = enable;
    }

    public Bus getBus() {
        return bus;
    }

    @Subscribe
    public void getDeadEvent(DeadEvent event) {
        // Queues the undelivered event until the next triggerDeadEvents call.
        deadEvents.add((BaseEvent) event.event);
    }

    public List<EventListener> getListeners() {
        return listeners;
    }

    public boolean isDefaultEventProcessingEnabled() {
        return enableDefaultEventProcessing;
    }

    /**
     * Default processing posts to the bus before any listener is called, and listeners run in list
     * order whatever the flag.
     */
    @Override
    public void onEventCancelled(int tag) {
        if (isDefaultEventProcessingEnabled()) {
            processEventCancelled(tag);
        }

        if (listeners.size() > 0) {
            for (EventListener listener : listeners)
                listener.onEventCancelled(tag);
        }
    }

    @Override
    public void onEventFailed(int tag, TaskResult taskResult) {
        if (isDefaultEventProcessingEnabled()) {
            processEventFailed(tag, taskResult);
        }

        if (listeners.size() > 0) {
            for (EventListener listener : listeners)
                listener.onEventFailed(tag, taskResult);
        }
    }

    @Override
    public void onEventInCompletion(int tag, TaskResult result) {
        if (isDefaultEventProcessingEnabled()) {
            processEventInCompletion(tag, result);
        }

        if (listeners.size() > 0) {
            for (EventListener listener : listeners)
                listener.onEventInCompletion(tag, result);
        }
    }

    /**
     * Never posts on the bus, whatever the flag; it only forwards to listeners.
     */
    @Override
    public void onEventInProgress(int tag, int errorCode) {
        //nothing to do, when default event processing is enabled.
        if (listeners.size() > 0) {
            for (EventListener listener : listeners)
                listener.onEventInProgress(tag, errorCode);
        }
    }

    @Override
    public void onEventStart(int tag) {
        if (isDefaultEventProcessingEnabled()) {
            processEventStart(tag);
        }

        if (listeners.size() > 0) {
            for (EventListener listener : listeners)
                listener.onEventStart(tag);
        }

    }

    @Override
    public void onEventSuccessful(int tag, TaskResult result) {
        if (isDefaultEventProcessingEnabled()) {
            processEventSuccessful(tag, result);
        }

        if (listeners.size() > 0) {
            for (EventListener listener : listeners)
                listener.onEventSuccessful(tag, result);
        }
    }

    /**
     * Null events are ignored rather than posted.
     */
    public void postBusEvent(BaseEvent event) {
        if (event != null) {
            bus.post(event);
        }
    }

    /**
     * Queued dead events go out before the new one, so subscribers see the older events first.
     */
    public void postBusEventAndPendingDeadEvents(BaseEvent event) {

        triggerDeadEvents();
        postBusEvent(event);
    }

    /**
     * Returns this so calls can be chained; for a notification tag nothing is stored, but this is
     * still returned.
     */
    public EventListener setEventForTag(int tag, BaseEvent event) {
        if (!FlowConstants.isNotificationEventTag(tag)) {
            events.put(tag, event);
        }
        return this;
    }

    public void triggerDeadEvents() {
        Queue<BaseEvent> tmpDeadEvents = gatheringDeadEvents();

        // A re-post that still has no subscriber is caught again by getDeadEvent and waits in
        // deadEvents for the next trigger.
        while (!tmpDeadEvents.isEmpty()) {
            BaseEvent toBeProcessedDeadEvent = tmpDeadEvents.poll();
            if (toBeProcessedDeadEvent != null)
                bus.post(toBeProcessedDeadEvent);
        }
    }
}
