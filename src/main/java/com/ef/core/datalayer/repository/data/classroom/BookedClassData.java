/*
 * Holds an immutable copy of one booked class taken from a BookedClass response: its id, duration
 * in minutes, entry URL and start-time text, read back through getters.
 */
package com.ef.core.datalayer.repository.data.classroom;

import com.ef.efekta.baas.retrofit.model.response.BookedClass;

public class BookedClassData {
    private int classId;
    private int durationMinutes;
    private String enterUrl;
    private String startTimeDescription;

    /**
     * The argument must not be null; ClassroomData calls this only when the response carries a
     * booked class.
     */
    public BookedClassData(BookedClass bookedClass) {
        this.classId = bookedClass.getClassId();
        this.startTimeDescription = bookedClass.getStartTimeDescription();
        this.durationMinutes = bookedClass.getDurationMinutes();
        this.enterUrl = bookedClass.getEnterUrl();
    }

    public int getClassId() {
        return classId;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public String getEnterUrl() {
        return enterUrl;
    }

    public String getStartTimeDescription() {
        return startTimeDescription;
    }
}
