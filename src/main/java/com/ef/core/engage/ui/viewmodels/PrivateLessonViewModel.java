/*
 * Extends LessonViewModel with the private-class details of a Classroom. The constructor lets the
 * parent build from the same classroom, marks the lesson as private and copies unit, topic,
 * booking, countdown, feedback, teacher and status fields. Only the status string can be changed
 * afterwards, through setPrivateClassStatus.
 */
package com.ef.core.engage.ui.viewmodels;

import com.ef.engage.domainlayer.model.Classroom;

public class PrivateLessonViewModel extends LessonViewModel {

    private int itemId;
    private Classroom.Unit parentUnit;
    private String type;
    private int index;
    private Classroom.Topic topic;
    /**
     * Starts as classroom.getStatus() and can later be replaced through setPrivateClassStatus
     * without going back to the Classroom.
     */
    private String privateClassStatus; // String interpretations of the status enum
    private String bookLink;
    private Classroom.BookedClass bookedClass;
    private Classroom.Countdown countdown;
    private Classroom.Feedback feedback;
    private String teacher;


    public PrivateLessonViewModel (final Classroom classroom) {
        // The parent constructor runs first on the same classroom, and classroom must be non-null
        // since its getters are called right after.
        super(classroom);

        this.isPrivateClass = true; // This flag is set on the parent
        this.itemId = classroom.getItemId();
        this.parentUnit = classroom.getUnit();
        this.type = classroom.getType();
        this.index = classroom.getIndex();
        this.topic = classroom.getTopic();
        this.privateClassStatus = classroom.getStatus();
        this.bookLink = classroom.getBookLink();
        this.bookedClass = classroom.getBookedClass();
        this.countdown = classroom.getCountdown();
        this.feedback = classroom.getFeedback();
        this.teacher = classroom.getTeacher();
    }

    public String getBookLink() {
        return bookLink;
    }

    public Classroom.BookedClass getBookedClass() {
        return bookedClass;
    }

    public Classroom.Countdown getCountdown() {
        return countdown;
    }

    public Classroom.Feedback getFeedback() {
        return feedback;
    }

    public int getIndex() {
        return index;
    }

    public int getItemId() {
        return itemId;
    }

    public Classroom.Unit getParentUnit() {
        return parentUnit;
    }

    public String getPrivateClassStatus() {
        return privateClassStatus;
    }

    public String getTeacher() {
        return teacher;
    }

    public Classroom.Topic getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }


    public void setPrivateClassStatus(String privateClassStatus) {
        this.privateClassStatus = privateClassStatus;
    }
}
