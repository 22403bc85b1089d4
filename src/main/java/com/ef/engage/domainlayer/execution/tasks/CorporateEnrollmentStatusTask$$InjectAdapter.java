package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation that is used to construct injectable types via the constructor and assign their
 * dependencies.
 */
public final class CorporateEnrollmentStatusTask$$InjectAdapter extends Binding<CorporateEnrollmentStatusTask>
    implements Provider<CorporateEnrollmentStatusTask>, MembersInjector<CorporateEnrollmentStatusTask> {

  /**
   * Both bindings are set in attach and can only be used after linking.
   */
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<Task> supertype;

  public CorporateEnrollmentStatusTask$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.tasks.CorporateEnrollmentStatusTask", "members/com.ef.engage.domainlayer.execution.tasks.CorporateEnrollmentStatusTask", NOT_SINGLETON, CorporateEnrollmentStatusTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time according to their
   * dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Binding<AbstractUserUtilities> is a field-only dependency of type, so it should be a member injection.
    // Binding<Task> is a supertype dependency of type, so it should be a members injection.
    userUtilities = (Binding<AbstractUserUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", CorporateEnrollmentStatusTask.class, CorporateEnrollmentStatusTask$$InjectAdapter.class.getClassLoader());
    // The members key for Task fills the fields Task itself injects rather than constructing a
    // Task.
    supertype = (Binding<Task>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", CorporateEnrollmentStatusTask.class, CorporateEnrollmentStatusTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members injections; nothing goes into getBindings because the constructor takes no
    // arguments.
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CorporateEnrollmentStatusTask get() {
    // The no-arg constructor already injects through the domain graph; injectMembers then assigns
    // the fields again from this adapter's linked bindings.
    CorporateEnrollmentStatusTask result = new CorporateEnrollmentStatusTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CorporateEnrollmentStatusTask object) {
    // The subclass field is set first, then the Task members.
    object.userUtilities = userUtilities.get();
    supertype.injectMembers(object);
  }

}
