/*
 * Dagger members-injection binding that fills the injected fields of a LessonPresenter. attach
 * asks the Linker for two bindings, the enrollment sync handler and the BasePresenter members
 * binding. getDependencies reports both to the graph. injectMembers sets this class's own field
 * and then hands the same object to the supertype binding. attach must have run before
 * injectMembers, because both binding fields start out null.
 */
package com.ef.core.engage.ui.presenters;

import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LessonPresenter$$InjectAdapter extends Binding<LessonPresenter> implements MembersInjector<LessonPresenter> {
  private Binding<AbstractEnrollmentSyncHandler> enrollmentSyncHandler;
  private Binding<BasePresenter> supertype;

  public LessonPresenter$$InjectAdapter() {
    // The provide key is null and only the members key is given, so this binding injects fields
    // into an existing instance and does not construct one; false marks it as not a singleton.
    super(null, "members/com.ef.core.engage.ui.presenters.LessonPresenter", false, LessonPresenter.class);
  }

  @Override public void attach(Linker linker) {
    enrollmentSyncHandler = (Binding<AbstractEnrollmentSyncHandler>) linker.requestBinding("com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler", LessonPresenter.class, LessonPresenter$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.ef.core.engage.ui.presenters.baseclass.BasePresenter", LessonPresenter.class, LessonPresenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(enrollmentSyncHandler);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(LessonPresenter object) {
    object.enrollmentSyncHandler = enrollmentSyncHandler.get();
    // Supertype injection runs after the subclass field is set, so BasePresenter's own injected
    // fields are filled last.
    supertype.injectMembers(object);
  }
}
