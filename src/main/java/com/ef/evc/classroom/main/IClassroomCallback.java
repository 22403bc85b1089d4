/*
 * Declares a single no-argument callback that implementers supply for a classroom exit.
 */
package com.ef.evc.classroom.main;

public interface IClassroomCallback {
    void onExitClassroom();
}
