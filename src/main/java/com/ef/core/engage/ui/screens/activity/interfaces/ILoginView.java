/*
 * Adds to the base view the login outcomes (in progress, success, failure) and two follow-up
 * routes: enrollment for a certification, or a corporate enrollment step.
 */
package com.ef.core.engage.ui.screens.activity.interfaces;

import com.ef.core.datalayer.repository.data.CompletedEnrollmentStep;
import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;
import com.ef.engage.domainlayer.model.Certification;

public interface ILoginView extends IBaseView {
    void loginSuccessful();

    void loginInProgress();

    void loginFailed();

    void navigateToEnroll(Certification certification);

    void navigateToCorporateEnrollment(CompletedEnrollmentStep step);
}
