/*
 * Event saying one item has been downloaded; the item is a module id set after construction
 * through a chainable setter.
 */
package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

public class ItemDownloadedEvent extends BaseEvent {
    /**
     * Defaults to 0 until setItem is called; the constructors do not set it.
     */
    private int moduleId;

    public int getItem() {
        return moduleId;
    }

    /**
     * Returns this so it can be chained onto the constructor when posting.
     */
    public ItemDownloadedEvent setItem(int moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public ItemDownloadedEvent(int status, int errorCode) {
        super(status, errorCode);
    }

    public ItemDownloadedEvent(int status) {
        super(status);
    }


}
