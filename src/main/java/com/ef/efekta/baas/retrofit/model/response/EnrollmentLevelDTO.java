/*
 * Mutable data for one level within an enrollment: image path, state string, current flag, order
 * id, level id, display name and unit id. An instance can be built empty and filled through
 * setters, or built with the five-argument constructor. That constructor sets every field except
 * imagePath and state, which stay null until their setters run.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class EnrollmentLevelDTO {

	String imagePath;
	String state;
	boolean isCurrent;
	int orderId;
	int levelId;
	String levelDisplayName;
	int unitId;

	/**
	 * Needed because another constructor is declared. Without it, code that calls new
	 * EnrollmentLevelDTO() would not compile.
	 */
	public EnrollmentLevelDTO() {
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getLevelDisplayName() {
		return levelDisplayName;
	}

	public int getLevelId() {
		return levelId;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getState() {
		return state;
	}

	public int getUnitId() {
		return unitId;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	/**
	 * Named setCurrent while the field is isCurrent, matching the isCurrent() getter.
	 */
	public void setCurrent(boolean current) {
		isCurrent = current;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setLevelDisplayName(String levelDisplayName) {
		this.levelDisplayName = levelDisplayName;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public EnrollmentLevelDTO(boolean isCurrent, int orderId, int levelId, String levelDisplayName, int unitId) {
		this.isCurrent = isCurrent;
		this.orderId = orderId;
		this.levelId = levelId;
		this.levelDisplayName = levelDisplayName;
		this.unitId = unitId;
	}

}
