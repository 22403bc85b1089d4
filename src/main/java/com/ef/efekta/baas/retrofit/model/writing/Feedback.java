/*
 * Holds one writing feedback record read from a response: ids, titles, teacher, topic, overview,
 * status, timestamp and flags, each exposed by a plain getter. The only derived value is
 * getAnswers, which flattens the answers of every prompt into a single list.
 */
package com.ef.efekta.baas.retrofit.model.writing;

import com.ef.efekta.baas.retrofit.model.request.WritingActivityAnswer;

import java.util.LinkedList;
import java.util.List;

public class Feedback {
    private boolean allowSubmit;
    private boolean fromMobile;
    private int feedbackId;
    private int itemId;
    private long lastModifiedTime;
    private String mainTitle;
    private String subTitle;
    private String teacher;
    private Topic topic;
    private Overview overview;
    /**
     * May be null when absent; getAnswers treats that as no prompts.
     */
    private List<WritingActivityAnswer.Prompt> prompts;
    private Status status;
    
    /**
     * Builds a new list on each call, appending each prompt's answers in prompt order; two prompts
     * with answers [a] and [b, c] give [a, b, c].
     */
    public List<String> getAnswers() {
        List<String> answers = new LinkedList<String>();
        if (prompts != null) {
            for (WritingActivityAnswer.Prompt prompt : prompts) {
                answers.addAll(prompt.getAnswers());
            }
        }
        return answers;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public int getItemId() {
        return itemId;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getMainTitle() {
        return mainTitle;
    }
    
    public Overview getOverview() {
        return overview;
    }

    public List<WritingActivityAnswer.Prompt> getPrompts() {
        return prompts;
    }

    public Status getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTeacher() {
        return teacher;
    }

    public Topic getTopic() {
        return topic;
    }

    public boolean isAllowSubmit() {
        return allowSubmit;
    }

    public boolean isFromMobile() {
        return fromMobile;
    }

}
