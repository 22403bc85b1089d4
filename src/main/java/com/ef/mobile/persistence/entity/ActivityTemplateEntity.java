/*
 * Holds one activity template row: a Long primary key and the template body kept as a JSON string.
 * Both fields may be null; when the id is null, the DAO writes back the row id that SQLite assigns
 * on insert.
 */
package com.ef.mobile.persistence.entity;

/**
 * Persistence layer entity class for: Activity Template Entity
 * 
 */

public class ActivityTemplateEntity {

	private Long activityId;
	private String jsonData;

	public String getJsonData() {
		return jsonData;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public Long getActivityId() {
		return activityId;
	}

	public ActivityTemplateEntity() {

	}

	public ActivityTemplateEntity(Long activityId) {
		this.activityId = activityId;
	}
	
	
	public ActivityTemplateEntity(Long activityId, String jsonData) {
		this.activityId = activityId;
		this.jsonData = jsonData;
	}
}
