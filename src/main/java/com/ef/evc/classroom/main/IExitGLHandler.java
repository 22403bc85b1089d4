/*
 * Declares one callback that receives a message string and a resource string.
 */
package com.ef.evc.classroom.main;

public interface IExitGLHandler {
    void exitGL(String message, String resource);
}
