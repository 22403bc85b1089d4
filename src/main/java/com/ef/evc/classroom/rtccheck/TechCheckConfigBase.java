/*
 * Holds the inputs for one tech check run: server code, class id, start time, origin class type
 * and whether going back is hidden.
 */
package com.ef.evc.classroom.rtccheck;

public class TechCheckConfigBase {
    /**
     * Non-final with no initializer, so it reads 0 unless other code assigns it.
     */
    public static int CLASS_ID_NULL;

    public String evcServerCode;
    public int classId = CLASS_ID_NULL;
    public String classStartTime;
    public String fromClassType;
    public boolean hideGoBack;

    public TechCheckConfigBase(String evcServerCode, int classId, String classStartTime, String fromClassType) {
        this.evcServerCode = evcServerCode;
        this.classId = classId;
        this.classStartTime = classStartTime;
        this.fromClassType = fromClassType;
    }
}
