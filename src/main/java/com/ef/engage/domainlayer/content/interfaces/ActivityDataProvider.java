package com.ef.engage.domainlayer.content.interfaces;

import java.io.InputStream;

/**
 * Raw activity data for the content reader: template streams and blurb translations.
 */
public interface ActivityDataProvider {
    String getBlurbTranslation(int trId, String language);

    /**
     * Activity ids are strings here, unlike the int ids ContentReader takes.
     */
    InputStream openTemplateStream(String activityId);
}
