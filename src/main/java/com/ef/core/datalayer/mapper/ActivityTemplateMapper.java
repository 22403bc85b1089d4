/*
 * Converts an activity-content response into ActivityTemplateEntity objects, one per activity JSON
 * object. Each entity is keyed by its activityId and stores the full JSON text, and callers
 * iterate the mapper to get them.
 */
package com.ef.core.datalayer.mapper;

import com.ef.efekta.baas.retrofit.model.response.ActivityContentDTO;
import com.ef.mobile.persistence.entity.ActivityTemplateEntity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityTemplateMapper implements Iterable<ActivityTemplateEntity> {
    ArrayList<ActivityTemplateEntity> activityTemplates;

    public ActivityTemplateMapper(ActivityContentDTO activityContent) {
        // getActivityCount only sizes the list up front; the loop adds one entity per element of
        // getActivities.
        activityTemplates = new ArrayList<>(activityContent.getActivityCount());

        for (JsonObject jsonObject : activityContent.getActivities()) {
            int activityId = jsonObject.get("activityId").getAsInt();
            activityTemplates.add(new ActivityTemplateEntity((long) activityId, jsonObject.toString()));
        }
    }

    @Override
    public Iterator<ActivityTemplateEntity> iterator() {
        return activityTemplates.iterator();
    }
}
