/*
 * Maps a course id to its highest version string. The accessors rename the fields: getCourseId
 * reads id and getMaxVersion reads value.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class MaxCourseVersionDTO {
	int id;
	String value;

	public int getCourseId() {
		return id;
	}

	public String getMaxVersion() {
		return value;
	}

	public void setCourseId(int value) {
		this.id = value;

	}

	public void setMaxVersion(String value) {
		this.value = value;
	}
}
