/*
 * Adds to the base view a callback for when the password-less login email has been sent.
 */
package com.ef.core.engage.ui.screens.activity.interfaces;

import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;

public interface ILoginNoPWView extends IBaseView {
    void sendEmailFinished(String nickname);

}
