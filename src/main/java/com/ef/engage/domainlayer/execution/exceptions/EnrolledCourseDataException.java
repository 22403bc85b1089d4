package com.ef.engage.domainlayer.execution.exceptions;

/**
 * Thrown when the user's enrolled course or level data is missing or not usable.
 */
public class EnrolledCourseDataException extends Exception {

    /**
     * Stays 0 when the message-only constructor is used.
     */
    private int errorCode;

    public EnrolledCourseDataException(String message) {
        super(message);
    }

    public EnrolledCourseDataException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
