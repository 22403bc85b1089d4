/*
 * Supplies EnrollmentSyncHandler instances to Dagger and fills the four injected fields of
 * existing instances. attach must run before get or injectMembers, because it asks the Linker for
 * each dependency's binding by its fully qualified type name and keeps the results in fields.
 * getDependencies lists those bindings only as member-injection dependencies, since the handler is
 * built with its no-argument constructor.
 */
package com.ef.core.engage.execution.handlers;

import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EnrollmentSyncHandler$$InjectAdapter extends Binding<EnrollmentSyncHandler> implements Provider<EnrollmentSyncHandler>, MembersInjector<EnrollmentSyncHandler> {
  private Binding<User> user;
  private Binding<Courseware> courseware;
  private Binding<AbstractCoursewareService> coursewareService;
  private Binding<AbstractEngageUtilities> engageUtilities;

  public EnrollmentSyncHandler$$InjectAdapter() {
    // The first key is used to provide the type and the second to inject members. false marks the
    // binding as not a singleton, so each get returns a new handler.
    super("com.ef.core.engage.execution.handlers.EnrollmentSyncHandler", "members/com.ef.core.engage.execution.handlers.EnrollmentSyncHandler", false, EnrollmentSyncHandler.class);
  }

  @Override public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", EnrollmentSyncHandler.class, getClass().getClassLoader());
    courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", EnrollmentSyncHandler.class, getClass().getClassLoader());
    coursewareService = (Binding<AbstractCoursewareService>) linker.requestBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService", EnrollmentSyncHandler.class, getClass().getClassLoader());
    engageUtilities = (Binding<AbstractEngageUtilities>) linker.requestBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities", EnrollmentSyncHandler.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(coursewareService);
    injectMembersBindings.add(engageUtilities);
  }

  /**
   * The handler is constructed first and then injected, so the fields set here replace any values
   * the constructor assigned through its own domain-graph injection.
   */
  @Override public EnrollmentSyncHandler get() {
    EnrollmentSyncHandler result = new EnrollmentSyncHandler();
    injectMembers(result);
    return result;
  }

  /**
   * The binding fields stay null until attach has run, so calling this earlier fails.
   */
  @Override public void injectMembers(EnrollmentSyncHandler object) {
    object.user = user.get();
    object.courseware = courseware.get();
    object.coursewareService = coursewareService.get();
    object.engageUtilities = engageUtilities.get();
  }
}
