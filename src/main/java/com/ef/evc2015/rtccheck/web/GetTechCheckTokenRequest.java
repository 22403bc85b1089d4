/*
 * Request body for the tech-check token call. Only the server code and class id are filled in;
 * memberId and externalSystem are always sent as null.
 */
package com.ef.evc2015.rtccheck.web;

import androidx.annotation.Keep;

@Keep
public class GetTechCheckTokenRequest {
    public String evcServerCode;
    public int classId;
    public String memberId;
    public String externalSystem;

    public GetTechCheckTokenRequest(String evcServerCode, int classId) {
        this.evcServerCode = evcServerCode;
        this.classId = classId;
        this.memberId = null;
        this.externalSystem = null;
    }
}
