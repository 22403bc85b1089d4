/*
 * Builds the body for the join call. It merges the current user's identity fields from the
 * bootstrap user context with tech-check results, display flags, course data and the chosen class
 * categories. Callers normally use the static build method, which fills every field and starts
 * isUpdate at false; setIsUpdate can change that flag afterwards.
 */
package com.ef.evc2015.gl.web;

import androidx.annotation.Keep;

import com.ef.evc2015.retrofit.model.BootstrapResponse;
import com.ef.evc2015.user.User;

@Keep
public class JoinGLClassRequest {

    //user info
    String userName;
    String gender;
    String partnerCode;
    String countryCode;

    //techCheckInfo
    boolean isUpdate;
    boolean techCheckPassed;
    int techCheckResult;
    String appName;

    //extra
    boolean videoDisplay;
    /**
     * Boxed so that it can hold null as well as true or false; build stores the caller's value
     * unchanged.
     */
    Boolean needRecord;

    public GetGLContextResponse.StudentCourse studentCourse;

    public LoadGLClassResponse.Category[] classCategories;

    boolean supportVideoGL;

    /**
     * An empty no-argument constructor, so that build and any reflective creator can start from
     * default field values.
     */
    public JoinGLClassRequest() {

    }

    /**
     * Only isUpdate has a setter, which lets a request made by build be resent with the flag
     * changed from its initial false.
     */
    public void setIsUpdate(boolean isUpdate) {
       this.isUpdate = isUpdate;
    }

    public static JoinGLClassRequest build(GetGLContextResponse.StudentCourse studentCourse,
                                           LoadGLClassResponse.Category[] classCategories,
                                           boolean isTechCheckPassed,
                                           int techCheckResult,
                                           String appName,
                                           boolean videoDisplay,
                                           boolean supportVideoGL,
                                           Boolean needRecord) {
        JoinGLClassRequest request = new JoinGLClassRequest();
        // Needs a current user whose bootstrapResponse and userContext are both non-null;
        // otherwise this line throws NullPointerException before any field is set.
        BootstrapResponse.UserContext userContext = User.getCurrentUser().bootstrapResponse.userContext;
        request.userName = userContext.userName;
        request.gender = userContext.gender;
        request.partnerCode = userContext.partnerCode;
        request.countryCode = userContext.countryCode;
        request.isUpdate = false;
        request.techCheckPassed = isTechCheckPassed;
        request.techCheckResult = techCheckResult;
        request.appName = appName;
        request.videoDisplay = videoDisplay;
        request.needRecord = needRecord;
        request.studentCourse = studentCourse;
        request.supportVideoGL = supportVideoGL;
        // The categories array is stored by reference, so later changes to it by the caller show
        // up in this request.
        request.classCategories = classCategories;
        return request;
    }
}
