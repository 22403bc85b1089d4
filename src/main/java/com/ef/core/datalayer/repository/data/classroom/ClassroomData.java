/*
 * Converts one ClassroomDTO into a read-only model, copying its plain fields and wrapping each
 * nested part in its own data class. The unit and topic are always wrapped, while the booked
 * class, countdown and feedback are wrapped only when the DTO carries them, so those three getters
 * can return null. Nothing changes after construction.
 */
package com.ef.core.datalayer.repository.data.classroom;

import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.efekta.baas.retrofit.model.response.ClassroomDTO;

public class ClassroomData {
    private BookedClassData bookedClass;
    private CountdownData countdown;
    private FeedbackData feedback;
    private int index;
    private int itemId;
    private String status;
    private String teacher;
    private String type;
    private UnitData unit;
    private String bookLink;
    private TopicData topicData;

    /**
     * The DTO's topic must be non-null, since TopicData reads its getters straight away.
     */
    public ClassroomData(ClassroomDTO dto) {
        this.unit = new UnitData(dto.getUnit());
        this.type = dto.getType();
        this.index = dto.getIndex();
        this.topicData = new TopicData(dto.getTopic());
        this.status = dto.getStatus();
        this.bookLink = dto.getBookLink();
        this.teacher = dto.getTeacher();
        this.itemId = dto.getItemId();
        // These three parts are optional; a missing one leaves its field null rather than an empty
        // object, so callers must check the getter result.
        if (dto.getBookedClass() != null) {
            this.bookedClass = new BookedClassData(dto.getBookedClass());
        }
        if (dto.getCountdown() != null) {
            this.countdown = new CountdownData(dto.getCountdown());
        }
        if (dto.getFeedback() != null) {
            this.feedback = new FeedbackData(dto.getFeedback());
        }
    }

    public String getBookLink() {
        return bookLink;
    }

    public BookedClassData getBookedClass() {
        return bookedClass;
    }

    public CountdownData getCountdown() {
        return countdown;
    }

    public FeedbackData getFeedback() {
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

    public TopicData getTopicData() {
        return topicData;
    }

    public String getType() {
        return type;
    }

    public UnitData getUnit() {
        return unit;
    }
}
