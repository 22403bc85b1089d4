/*
 * Process-wide queue that delivers payload objects to the listener subscribed for their class, and
 * retries deliveries that did not succeed from a list persisted in AppPreference. publish tries
 * delivery at once on the caller's thread. Unless the listener reports success, it stores the
 * payload as JSON in an Event due 30 seconds later. A background thread created with the singleton
 * checks the list every second, while start dispatches every pending event once on an RxJava io
 * thread. Both paths go through dispatchEvent, which updates the retry counters and rewrites the
 * whole list to storage. Listeners must be subscribed before their events are dispatched, since
 * both lookup and deserialization go by the payload's class name.
 */
package com.ef.evc2015.eventqueue;

import android.text.TextUtils;

import com.ef.evc2015.duplication.AppPreference;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * To post an event, first you must subscribe the event by class of {@link EventListener}
 * you also need to override the onTriggerEvent to take actions. Optionally you can post the event in
 * the same {@link EventListener} class.
 */
public class EventQueue {

    /**
     * Written into the version field of each Event that publish creates.
     */
    static int eventVersion = 1;

    /**
     * Created lazily by getInstance; creating it also starts the dispatch thread.
     */
    static EventQueue instance;

    /**
     * Keyed by the fully qualified name of a payload class, as subscribe reads it from the
     * listener's type argument; a later subscription for the same class replaces the earlier
     * listener.
     */
    public Map<String, EventListener> subscribers = new HashMap<>();

    /**
     * Events awaiting retry, shared by the dispatch thread, start's io thread and publish callers;
     * iteration happens under a lock on the list itself, as synchronizedList requires.
     */
    List<Event> pendingEvents = Collections.synchronizedList(new LinkedList<Event>());

    /**
     * The dispatch thread built here checks once a second for due events and dispatches them,
     * alongside start() and publish().
     */
    private EventQueue() {
        final Thread dispatchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs for the life of the process: check due events, then sleep one second; an
                // interrupt during the sleep ends the loop.
                while (true) {
                    dispatchDue();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        });
        dispatchThread.start();
    }

    /**
     * Dispatches every pending event regardless of nextPickupTime; only start calls it.
     */
    private void dispatchAll() {
        List<Event> events = new LinkedList<>();
        // The list is copied under its lock so that listeners run without holding it, and
        // dispatchEvent can remove entries while the copy is walked.
        synchronized (pendingEvents) {
            for (Event e : pendingEvents) {
                events.add(e);
            }
        }
        for (Event e : events) {
            dispatchEvent(e);
            if (e.status == Event.STATUS_SUCCEEDED) {
                synchronized (pendingEvents) {
                    pendingEvents.remove(e);
                }
                saveEvents();
            }
        }
    }

    /**
     * Like dispatchAll, but picks only events whose nextPickupTime is at or before now; an event
     * published at time t is first picked between t+30 s and about one second later.
     */
    private void dispatchDue() {
        List<Event> events = new LinkedList<>();
        long time = new Date().getTime();
        synchronized (pendingEvents) {
            for (Event e : pendingEvents) {
                if (e.nextPickupTime.getTime() <= time) {
                    events.add(e);
                }
            }
        }
        for (Event e : events) {
            dispatchEvent(e);
            if (e.status == Event.STATUS_SUCCEEDED) {
                synchronized (pendingEvents) {
                    pendingEvents.remove(e);
                }
                saveEvents();
            }
        }
    }

    private void saveEvents() {
        String json;
        synchronized (pendingEvents) {
            // The whole list is serialized as one JSON array under its lock, so a concurrent add
            // or remove cannot change it during the Gson walk.
            json = new Gson().toJson(pendingEvents);
        }
        AppPreference.getInstance().setEvents(json);
    }

    private void dispatchEvent(Event evt) {
        Serializable object = deserialize(evt);
        // Counted before the call, so an exception still uses up an attempt.
        evt.triedTimes++;
        try {
            int result = invokeListener(object);
            // invokeListener throws on EVENT_RESULT_FAILED, so any result other than POSTPONE that
            // reaches here marks the event as succeeded.
            if (result != EventListener.EVENT_RESULT_POSTPONE) {
                evt.status = Event.STATUS_SUCCEEDED;
            } else {
                // A postponed attempt is not counted: the counter goes back to its earlier value,
                // and the finally block reschedules the event 30 seconds out.
                evt.triedTimes--;
            }
        } catch (Exception e) {
            // Reached on a missing listener, a failed result, a listener exception, or a payload
            // that deserialize could not rebuild, because invokeListener then fails on the null
            // object.
            evt.lastError = e.getMessage();
            evt.status = Event.STATUS_FAILED;
        } finally {
            // With publish's values (triedTimes 1, maxRetryTimes 5), failed attempts raise the
            // count to 2, 3, 4 and 5, and the event is dropped at 5; that gives four queued
            // retries after the immediate attempt.
            if (evt.status == Event.STATUS_SUCCEEDED || evt.triedTimes >= evt.maxRetryTimes) {
                pendingEvents.remove(evt);
            } else {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.SECOND, 30);
                evt.nextPickupTime = cal.getTime();
            }
            saveEvents();
        }
    }

    /**
     * Invoke the subscribed listener for the given object
     *
     * @param object message to send
     */
    private int invokeListener(Serializable object) {
        // Lookup uses the payload's runtime class, so an instance of a subclass does not reach a
        // listener subscribed for its parent class.
        String key = object.getClass().getName();
        if (!subscribers.containsKey(key)) {
            throw new RuntimeException("No listener has subscribed for " + key);
        }
        EventListener listener = subscribers.get(key);
        int res = listener.onTriggerEvent(object);
        // A failed result becomes an exception, so publish and dispatchEvent both handle it in
        // their catch blocks.
        if (res == EventListener.EVENT_RESULT_FAILED) {
            throw new RuntimeException("Trigger event failed.");
        }
        return res;
    }

    public static EventQueue getInstance() {
        // Checked again inside the class lock, so only the first caller that takes the lock
        // constructs the queue and starts its thread.
        if (instance == null) {
            synchronized (EventQueue.class) {
                if (instance == null) {
                    instance = new EventQueue();
                }
            }

        }
        return instance;
    }

    /**
     * Rebuilds the payload from attachment using the class named by type; returns null when there
     * is no type, no subscriber for it, the class cannot be loaded, or Gson fails.
     */
    private Serializable deserialize(Event evt) {
        if (evt == null) {
            return null;
        }
        if (TextUtils.isEmpty(evt.type)) {
            return null;
        }
        if (!subscribers.containsKey(evt.type)) {
            return null;
        }
        Class cls;
        try {
            cls = Class.forName(evt.type);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            return (Serializable) new Gson().fromJson(evt.attachment, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void publish(Serializable cmd) {
        Event evt = new Event();
        // Stays true if invokeListener throws, so an exception also queues the event.
        boolean failed = true;
        try {
            // A POSTPONE result on this first attempt also counts as not succeeded and queues the
            // event.
            failed = invokeListener(cmd) != EventListener.EVENT_RESULT_SUCCEEDED;
        } catch (Exception e) {
            evt.lastError = e.getMessage();
        }

        if (failed) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, 30);
            evt.nextPickupTime = cal.getTime();
            evt.type = cmd.getClass().getName();
            // queue it for retry
            evt.maxRetryTimes = 5;
            // The immediate attempt above counts as the first try.
            evt.triedTimes = 1;
            evt.version = eventVersion;
            evt.status = Event.STATUS_PENDING;
            evt.attachment = new Gson().toJson(cmd);
            pendingEvents.add(evt);
            saveEvents();
        }
    }

    public void start() {
        // Runs dispatchAll once on an RxJava io thread; the empty main-thread subscriber only sets
        // the chain running.
        Observable.just(null).map(new Func1<Object, Void>() {
            @Override
            public Void call(Object o) {
                dispatchAll();
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {

            }
        });
    }

    public <T extends Serializable> void subscribe(EventListener<T> listener) {
        // Only the first interface that the listener's own class declares is read, and it must be
        // EventListener with a concrete class argument; an anonymous EventListener<Foo> registers
        // under Foo's fully qualified name.
        Type[] types = listener.getClass().getGenericInterfaces();
        // A listener whose class implements no interface directly, such as a subclass of a
        // listener class, is not registered.
        if (types == null || types.length == 0) {
            return;
        }
        Type[] actualTypes = ((ParameterizedType) types[0]).getActualTypeArguments();
        if (actualTypes == null || actualTypes.length == 0) {
            return;
        }
        String key = ((Class) actualTypes[0]).getName();
        subscribers.put(key, listener);
    }

    /**
     * Replaces the in-memory list with the one saveEvents stored; an empty stored value leaves the
     * list as it is, and any read or parse error is only printed.
     */
    public void tryLoadEvents() {
        try {
            String json = AppPreference.getInstance().getEvents();
            if (!TextUtils.isEmpty(json)) {
                Event[] events = new Gson().fromJson(json, Event[].class);
                synchronized (pendingEvents) {
                    pendingEvents.clear();
                    if (events != null) {
                        pendingEvents.addAll(Arrays.asList(events));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
