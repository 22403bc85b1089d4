/*
 * Supplies Dagger's runtime linker with a binding for EnglishTownSyncEnrollmentTask. attach
 * resolves the sync handler binding and a members binding for SyncEnrollmentTask. getDependencies
 * lists both as member-injection dependencies. get constructs an instance and injects it. attach
 * must run before get or injectMembers, which read the bindings it assigns.
 */
package com.ef.core.engage.execution.tasks;

import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.engage.domainlayer.execution.tasks.SyncEnrollmentTask;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@code EnglishTownSyncEnrollmentTask} instances and injects their members.
 */
public final class EnglishTownSyncEnrollmentTask$$InjectAdapter extends Binding<EnglishTownSyncEnrollmentTask>
    implements Provider<EnglishTownSyncEnrollmentTask>, MembersInjector<EnglishTownSyncEnrollmentTask> {
  private Binding<AbstractEnrollmentSyncHandler> syncHandler;
  private Binding<SyncEnrollmentTask> supertype;

  public EnglishTownSyncEnrollmentTask$$InjectAdapter() {
    // The first key is the provided type, the second the members key; false means not a singleton.
    super("com.ef.core.engage.execution.tasks.EnglishTownSyncEnrollmentTask", "members/com.ef.core.engage.execution.tasks.EnglishTownSyncEnrollmentTask", false, EnglishTownSyncEnrollmentTask.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype's members.
   */
  @Override public void attach(Linker linker) {
    syncHandler = (Binding<AbstractEnrollmentSyncHandler>) linker.requestBinding("com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler", EnglishTownSyncEnrollmentTask.class, EnglishTownSyncEnrollmentTask$$InjectAdapter.class.getClassLoader());
    // Requests only SyncEnrollmentTask's injected members, under the members/ key.
    supertype = (Binding<SyncEnrollmentTask>) linker.requestBinding("members/com.ef.engage.domainlayer.execution.tasks.SyncEnrollmentTask", EnglishTownSyncEnrollmentTask.class, EnglishTownSyncEnrollmentTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Adds the bindings needed for member injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(syncHandler);
    injectMembersBindings.add(supertype);
  }

  @Override public EnglishTownSyncEnrollmentTask get() {
    // The task is created with its no-argument constructor, so getDependencies lists no
    // constructor bindings.
    EnglishTownSyncEnrollmentTask result = new EnglishTownSyncEnrollmentTask();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(EnglishTownSyncEnrollmentTask object) {
    object.syncHandler = syncHandler.get();
    // Runs after syncHandler is set so that the inherited members of SyncEnrollmentTask are filled
    // too.
    supertype.injectMembers(object);
  }
}
