/*
 * Lets classroom code log custom analytics events without depending on a concrete analytics
 * library. CustomEvent collects string attributes through chained putCustomAttribute calls. The
 * Answers singleton forwards each logged event to whatever IAnswerProxy ClassroomContext returns
 * at that moment, and drops the event when that proxy is null.
 */
package com.ef.evc.classroom.tracking;

import com.ef.evc.classroom.ClassroomContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashlyticWrapper {
    public static class Answers implements IAnswerProxy{
        private static Answers instance;

        /**
         * Fetched anew on each call; nothing is cached in this class.
         */
        private static IAnswerProxy getAnswerProxy(){
            return ClassroomContext.getAnswerProxy();
        }

        public static Answers getInstance(){
            if (instance == null) {
                synchronized (Answers.class) {
                    if (instance == null) {
                        instance = new Answers();
                    }
                }
            }
            return instance;
        }


        @Override
        public void logCustom(CustomEvent event) {
            // With no proxy registered the event is discarded without error.
            if (getAnswerProxy() != null) {
                getAnswerProxy().logCustom(event);
            }
        }
    }

    public interface IAnswerProxy {
        void logCustom(CustomEvent event);
    }



    public static class CustomEvent extends EventBase<CustomEvent> {
        private final String eventName;

        public CustomEvent(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return this.eventName;
        }
    }

    public static abstract  class EventBase<T extends EventBase> {

        /**
         * ConcurrentHashMap rejects null keys and values, which is why putCustomAttribute filters
         * nulls. getAttributes returns this live map itself.
         */
        final Map<String, String> attributes = new ConcurrentHashMap<>();


        public Map<String, String> getAttributes() {
            return this.attributes;
        }

        /**
         * Ignores the pair if either side is null, and a repeated key overwrites the earlier
         * value. Returns this cast to T so calls chain on the subclass type, e.g. new
         * CustomEvent(name).putCustomAttribute(a, b).putCustomAttribute(c, d).
         */
        public T putCustomAttribute(String key, String value) {
            if (key != null && value != null) {
                this.attributes.put(key, value);
            }

            return (T)this;
        }
    }


}
