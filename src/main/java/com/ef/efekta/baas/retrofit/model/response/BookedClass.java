/*
 * Details of a booked class: id, length in minutes, entry URL and a start-time description. There
 * are no setters, so values come from deserialization or stay at their defaults.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class BookedClass {
	private int classId;
	private int durationMinutes;
	private String enterUrl;
	private String startTimeDescription;

	public int getClassId() {
		return classId;
	}

	public int getDurationMinutes() {
		return durationMinutes;
	}

	public String getEnterUrl() {
		return enterUrl;
	}

	public String getStartTimeDescription() {
		return startTimeDescription;
	}
}
