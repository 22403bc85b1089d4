package com.ef.core.engage.ui.screens.activity.interfaces;

/**
 * Booking screen commands sent by the booking page (engage://gotoapp?action=...).
 */
public interface IBookingView {

    /**
     * Title of the booking page, as sent by the page.
     */
    void setTitle(String title);

    /**
     * The booking is done.
     */
    void processFinished();

    /**
     * Closes the page and asks the screen below to refresh.
     */
    void closeRefresh();

    /**
     * Closes the current page, going back to the previous one.
     */
    void closePage();
}
