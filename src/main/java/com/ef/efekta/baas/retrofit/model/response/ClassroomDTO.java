/*
 * Describes one classroom entry: booking link, booked class, countdown, feedback, position index,
 * item id, status, teacher, topic, type and unit. There are only getters, so values come from
 * deserialization. Absent objects and strings stay null, and absent ints stay 0.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class ClassroomDTO {
    private String bookLink;
    private BookedClass bookedClass;
    private Countdown countdown;
    private Feedback feedback;
    private int index;
    private int itemId;
    /**
     * status and type are free-form strings, and this class checks them against no fixed set of
     * values.
     */
    private String status;
    private String teacher;
    private Topic topic;
    private String type;
    private Unit unit;

    public String getBookLink() {
        return bookLink;
    }

    public BookedClass getBookedClass() {
        return bookedClass;
    }

    public Countdown getCountdown() {
        return countdown;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public int getIndex() {
        return index;
    }

    public int getItemId() {
        return itemId;
    }

    public String getStatus() {
        return status;
    }

    public String getTeacher() {
        return teacher;
    }

    public Topic getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public Unit getUnit() {
        return unit;
    }
}
