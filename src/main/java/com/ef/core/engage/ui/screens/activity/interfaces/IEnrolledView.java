/*
 * Lets an enrollment page report completion, a load error and loading progress to its screen.
 */
package com.ef.core.engage.ui.screens.activity.interfaces;

/**
 * Enrollment page commands (efengage://enrollment...).
 */
public interface IEnrolledView {

    void enrollComplete();

    void onReceivedError();

    void setLoadingProgress(int progress);
}
