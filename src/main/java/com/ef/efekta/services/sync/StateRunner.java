/*
 * A cancellable step whose runState takes a task and an entity and returns a StateRunner.
 */
package com.ef.efekta.services.sync;

public interface StateRunner {
    public SyncEntity.State getState();
    public void cancel();
    public StateRunner runState(SyncTask task, SyncEntity entity);
}
