/*
 * Request body for the cancel-join call, holding only the server code passed to its constructor.
 */
package com.ef.evc2015.gl.web;

import androidx.annotation.Keep;

@Keep
public class CancelJoinGLClassRequest {

    public String evcServerCode;

    public CancelJoinGLClassRequest(String evcServerCode) {
        this.evcServerCode = evcServerCode;
    }
}
