/*
 * Declares a single hook that receives any object to be watched.
 */
package com.ef.evc.classroom.tracking;

public interface ILeakWatchHandler {
    public void watch(Object object);
}
