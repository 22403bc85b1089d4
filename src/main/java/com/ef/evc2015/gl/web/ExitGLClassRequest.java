/*
 * Request body for the exit call, holding the server code and a class id that the constructor
 * receives as greetingClassId.
 */
package com.ef.evc2015.gl.web;

import androidx.annotation.Keep;

@Keep
public class ExitGLClassRequest {

    public String evcServerCode;

    public int classId;

    public ExitGLClassRequest(String evcServerCode, int greetingClassId) {
        this.evcServerCode = evcServerCode;
        this.classId = greetingClassId;
    }
}
