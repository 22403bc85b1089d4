/*
 * When run, checks whether the fragment's tips view is still showing and, if so, reports a
 * classroom exception naming the class and member ids as a slow class entry.
 */
package com.ef.evc.classroom.main;

import com.ef.evc.classroom.logs.CustomizedLogger;

final class EnterClassTimeoutCheckRunnable implements Runnable {

    final ClassroomMainWebFragmentBackup fragment;


    EnterClassTimeoutCheckRunnable(ClassroomMainWebFragmentBackup fragment) {this.fragment = fragment;}


    @Override
    public final void run() {
        if (fragment.tipsView.isShowing()) {
            String errMsg = "Enter class takes too long, classId/memberId:" + fragment.classId + '/' + fragment.memberId;
            CustomizedLogger.postException(fragment.activityContext, new ClassroomMainWebFragmentBackup.ClassroomException(errMsg));
        }
    }
}
