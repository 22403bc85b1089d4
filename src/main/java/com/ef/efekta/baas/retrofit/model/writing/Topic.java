package com.ef.efekta.baas.retrofit.model.writing;

/**
 * Topic a writing task was set on.
 */
public class Topic {
    /**
     * Not the same class as response.Topic, which shares this simple name.
     */
    private String topicDescription;

    public String getTopicDescription() {
        return topicDescription;
    }
}
