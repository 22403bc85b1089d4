/*
 * Fields are public and read or written directly; @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.ef.evc.classroom.rtcProviders;

import androidx.annotation.Keep;

// setup data passed to an RTC provider on initialization
@Keep
public class RtcDataWrapper {
    public String provider;
    public RtcManager.SetupClassroomLayout layout;
    public RtcManager.ClassroomType classroomType;

    /**
     * Returns null in this class.
     */
    public String getUserId() {
        return null;
    }

    @Override
    public String toString() {
        return "RtcDataWrapper{" +
                "provider='" + provider + '\'' +
                ", layout=" + layout +
                ", classroomType=" + classroomType +
                '}';
    }
}
