package com.ef.core.engage.ui.screens.activity.interfaces;

/**
 * Starting or installing the separate EVC classroom app.
 */
public interface IEVCView {

    void startEVC();

    /**
     * Sends the user to this url to install the EVC app.
     */
    void installEVC(String installUrl);
}
