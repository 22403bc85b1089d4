package com.ef.core.engage.ui.screens.activity.interfaces;

/**
 * What every screen hosting an EngageWebView does for the page: progress, offline page, network
 * error and close.
 */
public interface IWebCommonProcessView {

    void showProgressPage();

    void hideProgressPage();

    void showOfflinePage();

    void hideOfflinePage();

    void processNetworkError();

    /**
     * Closes the screen that hosts the web view.
     */
    void close();
}
