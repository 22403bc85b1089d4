package com.ef.evc2015.eventqueue;

import java.io.Serializable;

/**
 * The type argument T is what subscribe() reads back by reflection to route events.
 */
public interface EventListener<T extends Serializable> {
    int EVENT_RESULT_SUCCEEDED = 0;
    int EVENT_RESULT_FAILED = 1;
    int EVENT_RESULT_POSTPONE = 2;

    /**
     * @param evt the event payload
     * @return EVENT_RESULT_SUCCEEDED if the event has been handled successfully. EVENT_RESULT_FAILED if the event
     * was not handled; it is retried later until the retry limit is reached.
     * EVENT_RESULT_POSTPONE if the event should be retried after one period without counting as an attempt.
     */
    int onTriggerEvent(T evt);
}
