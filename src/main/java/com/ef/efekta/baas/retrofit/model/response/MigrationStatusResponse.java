/*
 * Service reply giving a migration's required status string and an int progress, which reads 0
 * when absent.
 */
package com.ef.efekta.baas.retrofit.model.response;

import com.ef.engage.common.annotation.JsonRequired;

public class MigrationStatusResponse extends ServiceResponse {

	private int progress;
	@JsonRequired
	private String status;

	public int getProgress() {
		return progress;
	}

	public String getStatus() {
		return status;
	}

}
