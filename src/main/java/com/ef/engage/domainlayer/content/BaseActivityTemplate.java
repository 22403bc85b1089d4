/*
 * Serializable base for activity templates with an id and a type; neither field has a setter here.
 */
package com.ef.engage.domainlayer.content;

import java.io.Serializable;

public abstract class BaseActivityTemplate implements Serializable
{
    private int activityId;
    private int type;

    public int getActivityId() {
        return activityId;
    }

    public int getType() {
        return type;
    }
}
