/*
 * Builds CoursewareUtilities instances for the dependency graph and fills their injected fields.
 * attach must run first: it resolves the bindings for User and Courseware, plus the members-only
 * binding of BaseProvider. getDependencies reports all three as members-injection dependencies.
 * get constructs an instance and hands it to injectMembers. injectMembers sets the two fields and
 * then lets the BaseProvider binding fill the inherited ones.
 */
package com.ef.engage.domainlayer.execution.utilities;

import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CoursewareUtilities$$InjectAdapter extends Binding<CoursewareUtilities> implements Provider<CoursewareUtilities>, MembersInjector<CoursewareUtilities> {
  private Binding<User> user;
  private Binding<Courseware> courseware;
  private Binding<BaseProvider> supertype;

  public CoursewareUtilities$$InjectAdapter() {
    // The first key provides instances and the "members/" key is for injecting into existing ones;
    // false means the binding is not a singleton.
    super("com.ef.engage.domainlayer.execution.utilities.CoursewareUtilities", "members/com.ef.engage.domainlayer.execution.utilities.CoursewareUtilities", false, CoursewareUtilities.class);
  }

  @Override 
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", CoursewareUtilities.class, CoursewareUtilities$$InjectAdapter.class.getClassLoader());
    courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", CoursewareUtilities.class, CoursewareUtilities$$InjectAdapter.class.getClassLoader());
    // This uses the "members/" key, so it injects BaseProvider's fields into an object that
    // already exists rather than creating one.
    supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", CoursewareUtilities.class, CoursewareUtilities$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The fields are only injected, never passed to a constructor, so every dependency goes into
    // the members set and getBindings stays empty.
    injectMembersBindings.add(user);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public CoursewareUtilities get() {
    CoursewareUtilities result = new CoursewareUtilities();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(CoursewareUtilities object) {
    // These get calls fail if attach has not yet run, because the binding fields are still null
    // until then.
    object.user = user.get();
    object.courseware = courseware.get();
    supertype.injectMembers(object);
  }

}
