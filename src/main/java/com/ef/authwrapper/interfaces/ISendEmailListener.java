/*
 * Reports that sending the authorization email failed, with a message, or succeeded.
 */
package com.ef.authwrapper.interfaces;

public interface ISendEmailListener {

    void onSendEmailFailed(String errorMessage);

    void onSendEmailSuccess();
}
