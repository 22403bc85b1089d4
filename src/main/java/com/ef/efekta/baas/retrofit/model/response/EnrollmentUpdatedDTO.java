/*
 * Identifies an enrollment by its string id and the int ids of its course, level and unit. There
 * are only getters, so unset ints read as 0.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class EnrollmentUpdatedDTO {
	private int course;
	private String id;
	private int level;
	private int unit;

	public int getCourse() {
		return course;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public int getUnit() {
		return unit;
	}
}
