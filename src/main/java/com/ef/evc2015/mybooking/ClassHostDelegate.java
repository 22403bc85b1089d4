/*
 * Contract between the booking pages and their host activity. It covers creating the single shared
 * dialog, starting a tech check with a result callback, audio and video permission checks, the
 * top-bar notification, and the three tech-check dialogs.
 */
package com.ef.evc2015.mybooking;

import android.content.Context;

import com.ef.evc.classroom.base.ICallback;
import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc.classroom.dialogs.IDialogListener;
import com.ef.evc2015.notification.TopBarNotification;
import com.ef.evc2015.rtccheck.TechCheckConfig;
import com.ef.evc2015.view.EvcDialog;

public interface ClassHostDelegate {

    /**
     * Returns a new dialog; ClassHostBaseActivity dismisses any earlier one first.
     */
    public EvcDialog createEvcDialog(Context context);

    /**
     * Perform techcheck on PL/GL booking page
     */
    void doTechCheckOnServer(TechCheckConfig techCheckConfig, ICallback techCheckCallback);

    /**
     * Two overloads: one takes only the callback, the other also takes a dialog listener.
     */
    void checkAudioVideoPermission(ICallback callback);

    public void checkAudioVideoPermission(ICallback callback, IDialogListener listener);

    TopBarNotification getTopBarNotification();

    void showTechCheckEnterDialog(AbstractDialogListener listener);

    void showTechCheckFailedDialog(AbstractDialogListener listener);

    void showTechCheckSuccessDialog(AbstractDialogListener listener);
}
