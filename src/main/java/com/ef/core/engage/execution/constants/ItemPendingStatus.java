package com.ef.core.engage.execution.constants;

import com.ef.efekta.baas.retrofit.model.writing.Status;

/**
 * Pending state of a module whose writing task waits for the teacher's feedback.
 */
public enum ItemPendingStatus {
    NOT_SUBMITTED, WAITING, NONE;

    /**
     * Every Status other than Waiting and NotSubmitted maps to NONE. A null status throws.
     */
    public static ItemPendingStatus from(Status s) {
        ItemPendingStatus ret;
        // Switching on a null enum throws a NullPointerException. A Status added later maps to
        // NONE unless it gets its own case here.
        switch (s) {
            case Waiting:
                ret = WAITING;
                break;
            case NotSubmitted:
                ret = NOT_SUBMITTED;
                break;
            default:
                ret = NONE;
                break;
        }
        return ret;
    }
}
