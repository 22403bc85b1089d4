/*
 * Converts a ClassroomData record from the data layer into a domain view of one class slot,
 * copying scalar fields and wrapping nested records in the inner classes Unit, Topic, BookedClass,
 * Countdown and Feedback. All wrapping happens once in the constructor, and afterwards only status
 * can change, through setStatus. Unit and Topic are always built, while the booked class,
 * countdown and feedback stay null when their source records are absent. PrivateClassStatus gives
 * named constants for the status strings noted on the status field.
 */
package com.ef.engage.domainlayer.model;

import com.ef.core.datalayer.repository.data.classroom.BookedClassData;
import com.ef.core.datalayer.repository.data.classroom.ClassroomData;
import com.ef.core.datalayer.repository.data.classroom.CountdownData;
import com.ef.core.datalayer.repository.data.classroom.FeedbackData;
import com.ef.core.datalayer.repository.data.classroom.TopicData;
import com.ef.core.datalayer.repository.data.UnitData;

public class Classroom {
    private Unit unit;
    private String type;
    private String teacher;
    private int index;
    private Topic topic;
    private String bookLink;
    private Countdown countdown;
    /**
     * Holds the raw status string from the data record; PrivateClassStatus.getStatusString yields
     * the matching values, for example BOOKED gives "booked".
     */
    private String status; //noaccess , nevertake , booked , pending , dropout , attended
    private BookedClass bookedClass;
    private Feedback feedback;
    private int itemId;

    public Classroom(ClassroomData classroomData) {
        // Unit and Topic are built unconditionally, so a ClassroomData with no unit or topic
        // record makes their constructors throw NullPointerException when they read from it.
        this.unit = new Unit(classroomData.getUnit());
        this.type = classroomData.getType();
        this.index = classroomData.getIndex();
        this.topic = new Topic(classroomData.getTopicData());
        this.status = classroomData.getStatus();
        this.bookLink = classroomData.getBookLink();
        this.teacher = classroomData.getTeacher();
        this.itemId = classroomData.getItemId();

        // The three optional parts are wrapped only when their source is present; otherwise their
        // getters return null and callers must check for it.
        if(classroomData.getBookedClass()!=null) this.bookedClass=new BookedClass(classroomData.getBookedClass());

        if(classroomData.getCountdown()!=null) this.countdown=new Countdown(classroomData.getCountdown());

        if (classroomData.getFeedback() !=null) this.feedback = new Feedback(classroomData.getFeedback());
    }


    public String getBookLink() {
        return bookLink;
    }

    public BookedClass getBookedClass() {
        return this.bookedClass;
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

    /**
     * The only mutator, so status can change in place without rebuilding the object from new data.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Inner non-static class, so each instance keeps a reference to the Classroom that built it
     * and can only be created through one.
     */
    public class BookedClass {
        private int classId;

        public int getDurationMinutes() {
            return durationMinutes;
        }

        private int durationMinutes;
        private String enterUrl;
        private String startTimeDescription;

        public BookedClass(BookedClassData bookedClassData) {
            this.classId = bookedClassData.getClassId();
            this.startTimeDescription = bookedClassData.getStartTimeDescription();
            this.durationMinutes = bookedClassData.getDurationMinutes();
            this.enterUrl = bookedClassData.getEnterUrl();
        }


        public int getClassId() {
            return classId;
        }

        public String getEnterUrl() {
            return enterUrl;
        }

        public String getStartTimeDescription() {
            return startTimeDescription;
        }
    }
    public class Countdown {
        private int secondsLeftEnter;
        /**
         * secondsLeftForStart is a float while secondsLeftEnter is an int; both are copied
         * unchanged from CountdownData.
         */
        private float secondsLeftForStart;
        private boolean isClassStarted;

        public Countdown(CountdownData countdownData) {
            this.isClassStarted = countdownData.isClassStarted();
            this.secondsLeftEnter = countdownData.getSecondsLeftEnter();
            this.secondsLeftForStart = countdownData.getSecondsLeftForStart();
        }

        public int getSecondsLeftEnter() {
            return secondsLeftEnter;
        }

        public float getSecondsLeftForStart() {
            return secondsLeftForStart;
        }

        public boolean isClassStarted() {
            return isClassStarted;
        }
    }

    public class Topic {
        private String title;
        private String topicDescription;
        private String imageUrl;
        private int topicId;

        public Topic(TopicData topicData) {
            this.topicId = topicData.getTopicId();
            this.title = topicData.getTitle();
            this.imageUrl = topicData.getImageUrl();
            this.topicDescription = topicData.getTopicDescription();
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

    /**
     * Each constant carries the lowercase string it maps to; there is no lookup from a string back
     * to a constant here.
     */
    public enum PrivateClassStatus {
        NO_ACCESS("noaccess"),
        NEVER_TAKE("nevertake"),
        BOOKED("booked"),
        PENDING("pending"),
        DROPOUT("dropout"),
        ATTENDED("attended");
        String status;

        PrivateClassStatus(String status) {
            this.status = status;
        }

        public String getStatusString() {
            return status;
        }
    }

    public class Unit {
        private int unitId;
        public Unit(UnitData unitData) {
            this.unitId = unitData.getUnitId();
        }

        public int getUnitId() {
            return unitId;
        }
    }

    public class Feedback {
        private String feedback;
        private int feedbackId;
        /**
         * The score is copied as it is; no range is enforced here.
         */
        private int score;

        public Feedback(FeedbackData feedbackData) {
            this.feedback = feedbackData.getFeedback();
            this.feedbackId = feedbackData.getFeedbackId();
            this.score = feedbackData.getScore();
        }

        public String getFeedback() {
            return feedback;
        }

        public int getFeedbackId() {
            return feedbackId;
        }

        public int getScore() {
            return score;
        }
    }


}
