/*
 * Wraps a persisted activity template entity and exposes its stored JSON either as a string or as
 * a fresh byte stream, along with the activity id read straight from the entity.
 */
package com.ef.core.datalayer.repository.data;

import com.ef.mobile.persistence.entity.ActivityTemplateEntity;
import com.google.common.base.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class ActivityTemplateData {
    private static final Charset charset = Charset.forName("UTF-8");

    private ActivityTemplateEntity activityTemplateEntity;

    public ActivityTemplateData(ActivityTemplateEntity activityTemplateEntity) {
        // Rejecting a null entity here lets every accessor dereference it without its own check.
        Preconditions.checkNotNull(activityTemplateEntity);
        this.activityTemplateEntity = activityTemplateEntity;
    }

    public String asJsonString() {
        return this.activityTemplateEntity.getJsonData();
    }

    public long getActivityId() {
        return activityTemplateEntity.getActivityId();
    }

    public InputStream toInputStream() {
        // Each call builds a new stream over the UTF-8 bytes of the current JSON, so callers can
        // read and close it independently.
        return new ByteArrayInputStream(this.activityTemplateEntity.getJsonData().getBytes(charset));
    }
}
