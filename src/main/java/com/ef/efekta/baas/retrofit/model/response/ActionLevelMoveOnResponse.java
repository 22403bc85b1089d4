/*
 * Reply to a level move-on action: whether moving on is allowed and the next level id. Fields that
 * are never set read as false and 0.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class ActionLevelMoveOnResponse extends ServiceResponse {
	private int nextLevelId;
	private boolean canMoveOn;

	public int getNextLevelId() {
		return nextLevelId;
	}

	public boolean isCanMoveOn() {
		return canMoveOn;
	}
}
