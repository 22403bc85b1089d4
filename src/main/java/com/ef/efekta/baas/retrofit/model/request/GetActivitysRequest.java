/*
 * Builds a query for several activities: SubRequest adds an array of ActivitiesEntity to the
 * shared content request, and the outer constructor stores it as serviceRequest. Each
 * ActivitiesEntity pairs an activity id with a course version and is filled through its setters.
 */
package com.ef.efekta.baas.retrofit.model.request;

public class GetActivitysRequest extends BaseRequest {
    public GetActivitysRequest(GetActivitysRequest.SubRequest request) {
        super();
        this.serviceRequest = request;
    }
    
    public static class SubRequest extends BaseGetContentRequest {
        ActivitiesEntity[] activities;
        
        public SubRequest(BaseGetContentRequest request,
                          ActivitiesEntity[] ent) {
            super(request);
            this.activities = ent;
        }
    }
    
    /**
     * Mutable pair; an unset id reads as 0 and an unset version as null.
     */
    public static class ActivitiesEntity {
        private int activityId;
        private String courseVersion;
        
        public int getActivityId() {
            return activityId;
        }
        
        public String getCourseVersion() {
            return courseVersion;
        }
        
        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }
        
        public void setCourseVersion(String courseVersion) {
            this.courseVersion = courseVersion;
        }
        
    }
}
