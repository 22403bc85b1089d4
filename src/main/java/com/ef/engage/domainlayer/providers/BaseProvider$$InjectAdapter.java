/*
 * Lets Dagger's linker build and fill BaseProvider objects by field injection. The linker must
 * call attach before get or injectMembers, because both read the binding fields that attach sets.
 * get makes a fresh instance with the no-argument constructor and passes it to injectMembers,
 * which copies each binding's current value into the matching protected field.
 */
package com.ef.engage.domainlayer.providers;

import com.ef.core.datalayer.ISharedPreferencesProvider;
import com.ef.core.datalayer.repository.IDataProvider;
import com.ef.engage.domainlayer.workflow.AbstractWorkflowExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BaseProvider$$InjectAdapter extends Binding<BaseProvider> implements Provider<BaseProvider>, MembersInjector<BaseProvider> {
  private Binding<DomainListener> domainListener;
  private Binding<IDataProvider> dataProvider;
  private Binding<ISharedPreferencesProvider> sharedPreferencesProvider;
  private Binding<AbstractWorkflowExecutor> workflowProvider;

  public BaseProvider$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call yields a new object.
    super("com.ef.engage.domainlayer.providers.BaseProvider", "members/com.ef.engage.domainlayer.providers.BaseProvider", false, BaseProvider.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the bare type name, so only an unqualified binding for that type satisfies it;
    // the adapter's own class loader is used to look it up.
    domainListener = (Binding<DomainListener>) linker.requestBinding("com.ef.engage.domainlayer.providers.DomainListener", BaseProvider.class, BaseProvider$$InjectAdapter.class.getClassLoader());
    dataProvider = (Binding<IDataProvider>) linker.requestBinding("com.ef.core.datalayer.repository.IDataProvider", BaseProvider.class, BaseProvider$$InjectAdapter.class.getClassLoader());
    sharedPreferencesProvider = (Binding<ISharedPreferencesProvider>) linker.requestBinding("com.ef.core.datalayer.ISharedPreferencesProvider", BaseProvider.class, BaseProvider$$InjectAdapter.class.getClassLoader());
    workflowProvider = (Binding<AbstractWorkflowExecutor>) linker.requestBinding("com.ef.engage.domainlayer.workflow.AbstractWorkflowExecutor", BaseProvider.class, BaseProvider$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set and none into the get set, since the constructor takes no
    // arguments.
    injectMembersBindings.add(domainListener);
    injectMembersBindings.add(dataProvider);
    injectMembersBindings.add(sharedPreferencesProvider);
    injectMembersBindings.add(workflowProvider);
  }

  @Override
  public BaseProvider get() {
    BaseProvider result = new BaseProvider();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseProvider object) {
    // Each get on a binding is made at injection time, so the values are whatever the linked
    // bindings supply at that moment.
    object.domainListener = domainListener.get();
    object.dataProvider = dataProvider.get();
    object.sharedPreferencesProvider = sharedPreferencesProvider.get();
    object.workflowProvider = workflowProvider.get();
  }
}
