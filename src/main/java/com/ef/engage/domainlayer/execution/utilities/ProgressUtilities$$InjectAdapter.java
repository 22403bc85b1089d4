/*
 * Supplies Dagger with ProgressUtilities instances and fills their injected fields. attach asks
 * the linker for a binding per injected field, plus the members binding of BaseProvider.
 * getDependencies reports those bindings to the graph, and get builds an instance with the
 * no-argument constructor and then runs injectMembers. The binding fields are null until attach
 * has run, so get and injectMembers only work after the linker has attached this adapter.
 */
package com.ef.engage.domainlayer.execution.utilities;

import com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ProgressUtilities$$InjectAdapter extends Binding<ProgressUtilities> implements Provider<ProgressUtilities>, MembersInjector<ProgressUtilities> {
  private Binding<User> user;
  private Binding<Courseware> courseware;
  private Binding<AbstractProgress> progressEngine;
  private Binding<AbstractGraduationEngine> graduationEngine;
  private Binding<BaseProvider> supertype;

  public ProgressUtilities$$InjectAdapter() {
    // The first key names ProgressUtilities as a provided type, and the "members/" key names its
    // field injector. False marks the binding as not a singleton, so each get call builds a new
    // object.
    super("com.ef.engage.domainlayer.execution.utilities.ProgressUtilities", "members/com.ef.engage.domainlayer.execution.utilities.ProgressUtilities", false, ProgressUtilities.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", ProgressUtilities.class, ProgressUtilities$$InjectAdapter.class.getClassLoader());
    courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", ProgressUtilities.class, ProgressUtilities$$InjectAdapter.class.getClassLoader());
    progressEngine = (Binding<AbstractProgress>) linker.requestBinding("com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress", ProgressUtilities.class, ProgressUtilities$$InjectAdapter.class.getClassLoader());
    graduationEngine = (Binding<AbstractGraduationEngine>) linker.requestBinding("com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine", ProgressUtilities.class, ProgressUtilities$$InjectAdapter.class.getClassLoader());
    // The "members/" prefix asks for BaseProvider's field injector rather than a provider of a
    // BaseProvider instance, because only the superclass's fields are needed here.
    supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", ProgressUtilities.class, ProgressUtilities$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, since the
    // constructor takes no arguments and all five bindings are used only for field injection.
    injectMembersBindings.add(user);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(progressEngine);
    injectMembersBindings.add(graduationEngine);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProgressUtilities get() {
    ProgressUtilities result = new ProgressUtilities();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProgressUtilities object) {
    object.user = user.get();
    object.courseware = courseware.get();
    object.progressEngine = progressEngine.get();
    object.graduationEngine = graduationEngine.get();
    // Superclass fields are injected last, after the four fields declared on ProgressUtilities.
    supertype.injectMembers(object);
  }
}
