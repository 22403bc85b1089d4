/*
 * Wires CoursewareService into the Dagger 1 object graph. attach resolves one binding per injected
 * field by its key, getDependencies reports them as members-injection dependencies, and get or
 * injectMembers read each binding into the matching field. attach must run before the other
 * methods, because every binding field stays null until then. The six own fields are set first,
 * and then the BaseProvider binding fills the inherited ones.
 */
package com.ef.engage.domainlayer.execution.services;

import com.ef.engage.domainlayer.execution.utilities.CoursewareUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.workflow.Flow;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CoursewareService$$InjectAdapter extends Binding<CoursewareService> implements Provider<CoursewareService>, MembersInjector<CoursewareService> {
  /**
   * Each field holds the resolved binding for the CoursewareService field of the same role, and
   * each stays null until attach assigns it.
   */
  private Binding<CoursewareUtilities> coursewareUtilities;
  private Binding<Courseware> courseware;
  private Binding<User> user;
  private Binding<Lazy<Flow>> loadLevelFlow;
  private Binding<Lazy<Flow>> changeLevelFlow;
  private Binding<Lazy<Flow>> synClassroomsFlow;
  private Binding<BaseProvider> supertype;

  public CoursewareService$$InjectAdapter() {
    // The first key is used for provision and the members/ key for members injection. The false
    // flag makes this a non-singleton binding, so each get builds a fresh service.
    super("com.ef.engage.domainlayer.execution.services.CoursewareService", "members/com.ef.engage.domainlayer.execution.services.CoursewareService", false, CoursewareService.class);
  }

  @Override
  public void attach(Linker linker) {
    coursewareUtilities = (Binding<CoursewareUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.CoursewareUtilities", CoursewareService.class, CoursewareService$$InjectAdapter.class.getClassLoader());
    courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", CoursewareService.class, CoursewareService$$InjectAdapter.class.getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", CoursewareService.class, CoursewareService$$InjectAdapter.class.getClassLoader());
    loadLevelFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=loadLevelFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", CoursewareService.class, CoursewareService$$InjectAdapter.class.getClassLoader());
    // The key text must match the @Named value on the target field, not the field name.
    // changeLevelFlow is looked up as levelChangeFlow, and synClassroomsFlow as
    // syncClassroomsFlow, so renaming a field here or there without the other breaks linking.
    changeLevelFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=levelChangeFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", CoursewareService.class, CoursewareService$$InjectAdapter.class.getClassLoader());
    synClassroomsFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=syncClassroomsFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", CoursewareService.class, CoursewareService$$InjectAdapter.class.getClassLoader());
    // The BaseProvider members binding is requested with two extra flags, false and true, unlike
    // the plain lookups above. It is only ever used through injectMembers, never to build a
    // BaseProvider.
    supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", CoursewareService.class, CoursewareService$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the service is built with its no-argument constructor.
    // All seven bindings are needed only to fill fields after construction.
    injectMembersBindings.add(coursewareUtilities);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(user);
    injectMembersBindings.add(loadLevelFlow);
    injectMembersBindings.add(changeLevelFlow);
    injectMembersBindings.add(synClassroomsFlow);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CoursewareService get() {
    // The CoursewareService constructor already injects itself through the domain graph, so the
    // fields are assigned there and then assigned again by injectMembers.
    CoursewareService result = new CoursewareService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CoursewareService object) {
    object.coursewareUtilities = coursewareUtilities.get();
    object.courseware = courseware.get();
    object.user = user.get();
    object.loadLevelFlow = loadLevelFlow.get();
    object.changeLevelFlow = changeLevelFlow.get();
    object.synClassroomsFlow = synClassroomsFlow.get();
    // Called last, so the fields declared in BaseProvider are filled after the service's own
    // fields.
    supertype.injectMembers(object);
  }
}
