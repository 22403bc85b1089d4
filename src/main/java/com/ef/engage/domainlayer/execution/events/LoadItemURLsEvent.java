/*
 * Event carrying the unit, lesson and module ids whose item URLs were loaded, together with the
 * status and error code from BaseEvent.
 */
package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

public class LoadItemURLsEvent extends BaseEvent {
    /**
     * Package-private and 0 until setItem runs; the constructors leave all three unset.
     */
    int unitId;
    int lessonId;
    int moduleId;

    public int getLessonId() {
        return lessonId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getUnitId() {
        return unitId;
    }

    /**
     * Sets the three ids together and returns this for chaining after construction.
     */
    public LoadItemURLsEvent setItem(int unitId, int lessonId, int moduleId) {
        this.unitId = unitId;
        this.lessonId = lessonId;
        this.moduleId = moduleId;
        return this;
    }

    public LoadItemURLsEvent(int status, int errorCode) {
        super(status, errorCode);
    }

    public LoadItemURLsEvent(int status) {
        super(status);
    }
}
