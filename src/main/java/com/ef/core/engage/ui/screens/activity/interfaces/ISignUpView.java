/*
 * A stand-alone callback, not a base view, reporting a finished sign-up with its nickname and
 * email.
 */
package com.ef.core.engage.ui.screens.activity.interfaces;

public interface ISignUpView {
    void signUpFinished(String nickName, String email);
}
