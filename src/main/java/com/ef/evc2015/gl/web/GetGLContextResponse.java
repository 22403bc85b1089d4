/*
 * Response model for the context call. Its fields are filled by name from the server response, and
 * @Keep stops the shrinker from renaming or removing them. Two helpers read the coupon count,
 * where -1 is a sentinel for an unlimited coupon rather than a count.
 */
package com.ef.evc2015.gl.web;

import androidx.annotation.Keep;

@Keep
public class GetGLContextResponse {
    @Keep
    public static class StudentCourse {
        @Keep  public int studentCourseId;
        @Keep  public int courseId;
        @Keep  public int courseUnitId;
        @Keep  public String academicLevel;
        @Keep public String schoolVersion;
    }

    @Keep public boolean isDefaultBilingual;
    @Keep public boolean defaultGLRecordOption;
    @Keep public String bilingualScheduleTips;
    @Keep public boolean hasBilingualScheduleTips;
    @Keep public int couponLeft;//if -1 means unlimited
    @Keep public int preOpenClassThreshold;
    @Keep public int errorCode;
    @Keep public StudentCourse studentCourse;
    @Keep public boolean enableGLRecord;

    //if couponLeft == -1, means found unlimited coupon
    public boolean hasCoupon(){
        // A positive count or the -1 sentinel gives true; 0 and any other negative give false. For
        // example, 3 gives true, -1 gives true, 0 gives false and -2 gives false.
        return this.couponLeft > 0 || this.couponLeft == -1;
    }

    public boolean hasUnlimitedCoupon(){
        return this.couponLeft == -1;
    }
}
