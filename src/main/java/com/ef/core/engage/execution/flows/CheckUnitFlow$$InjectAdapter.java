package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CheckUnitFlow>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of CheckUnitFlow
 * <li>Satisfying the injection requirements of all
 *     {@code CheckUnitFlow}'s {@code @Inject}
 *     members.
 * </ul>
 */
public final class CheckUnitFlow$$InjectAdapter extends Binding<CheckUnitFlow> implements Provider<CheckUnitFlow>, MembersInjector<CheckUnitFlow> {
  /**
   * Set in attach(). get() and injectMembers() must not run before attach().
   */
  private Binding<Task> checkUnitTask;
  private Binding<Flow> supertype;

  public CheckUnitFlow$$InjectAdapter() {
    // The first key serves get() and the "members/" key serves injectMembers(). false makes it
    // unscoped, so each get() builds a new flow.
    super("com.ef.core.engage.execution.flows.CheckUnitFlow", "members/com.ef.core.engage.execution.flows.CheckUnitFlow", false, CheckUnitFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key must match the @Named("checkUnitTask") qualifier and the Task type exactly, or no
    // binding resolves.
    checkUnitTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=checkUnitTask)/com.ef.engage.domainlayer.workflow.Task", CheckUnitFlow.class, CheckUnitFlow$$InjectAdapter.class.getClassLoader());
    // "members/" requests only Flow's field injection, not construction. The false flag lets Flow
    // have no @Inject members.
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", CheckUnitFlow.class, CheckUnitFlow$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the constructor takes no arguments.
    injectMembersBindings.add(checkUnitTask);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<CheckUnitFlow>}.
   */
  @Override
  public CheckUnitFlow get() {
    // The constructor has already injected from the domain graph, and injectMembers then replaces
    // checkUnitTask with this binding's instance.
    CheckUnitFlow result = new CheckUnitFlow();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<CheckUnitFlow>}.
   */
  @Override
  public void injectMembers(CheckUnitFlow object) {
    // The subclass field is set first, then Flow's own fields.
    object.checkUnitTask = checkUnitTask.get();
    supertype.injectMembers(object);
  }

}
