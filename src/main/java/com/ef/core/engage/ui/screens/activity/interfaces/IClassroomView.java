package com.ef.core.engage.ui.screens.activity.interfaces;

/**
 * Classroom page commands: open a booking detail page and the class error dialogs.
 */
public interface IClassroomView {

    /**
     * Opens the booking detail page at this path with this parameter.
     */
    void goToBookingDetail(String path, String parameter);

    void processClassNotSupported();

    void processClassExpireError();
}
