/*
 * Exposes a topic's id, title, image address and description through getters only. Nothing here
 * sets them, so they keep Java defaults unless filled from outside.
 */
package com.ef.efekta.baas.retrofit.model.response;

/**
 * Topic of a classroom session.
 */
public class Topic {
    private int topicId;
    private String title;
    private String imageUrl;
    private String topicDescription;

    public int getTopicId() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTopicDescription() {
        return topicDescription;
    }
}
