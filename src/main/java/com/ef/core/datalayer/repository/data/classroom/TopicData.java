/*
 * Copies a topic response into an immutable model of its id, title, image URL and description.
 */
package com.ef.core.datalayer.repository.data.classroom;

import com.ef.efekta.baas.retrofit.model.response.Topic;

public class TopicData {
    private String imageUrl;
    private String title;
    private String topicDescription;
    private int topicId;

    /**
     * Reads every getter of the argument at once, so a null topic fails here; ClassroomData passes
     * the DTO's topic unchecked.
     */
    public TopicData(Topic topic) {
        this.topicId = topic.getTopicId();
        this.title = topic.getTitle();
        this.imageUrl = topic.getImageUrl();
        this.topicDescription = topic.getTopicDescription();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicDescription() {
        return topicDescription;
    }

    public int getTopicId() {
        return topicId;
    }
}
