/*
 * Reports whether enrollment has finished and which steps are done, mapping each of PROFILE, LEVEL
 * and GOALS to a Long.
 */
package com.ef.efekta.baas.retrofit.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class EnrollmentStatusDTO extends ServiceResponse {
	public enum EnollmentStep {
		PROFILE, LEVEL, GOALS
	}

	@SerializedName("finished")
	private boolean finished;

	/**
	 * The getter returns this map itself. The map is null if it was never filled.
	 */
	@SerializedName("completedSteps")
	private HashMap<EnollmentStep, Long> completedSteps;

	public HashMap<EnollmentStep, Long> getCompletedSteps() {
		return completedSteps;
	}

	public boolean isFinished() {
		return finished;
	}

}
