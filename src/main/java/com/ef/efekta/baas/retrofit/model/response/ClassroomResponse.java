package com.ef.efekta.baas.retrofit.model.response;

import com.ef.engage.common.annotation.JsonRequired;

import java.util.List;

/**
 * Marked required so that an absent list is treated as bad input rather than as an empty one.
 */
public class ClassroomResponse extends ServiceResponse {
	@JsonRequired
	private List<ClassroomDTO> classrooms;

	public List<ClassroomDTO> getClassrooms() {
		return classrooms;
	}

}
