package com.ef.core.engage.ui.screens.activity;

import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} implementation which is used to inject
 * an instance of the class {@link SendFeedbackSuccessActivity} by Dagger.
 */
public final class SendFeedbackSuccessActivity$$InjectAdapter extends Binding<SendFeedbackSuccessActivity> implements Provider<SendFeedbackSuccessActivity>, MembersInjector<SendFeedbackSuccessActivity> {
  private Binding<AbstractEngageUtilities> engageUtilities;
  private Binding<BaseSimpleActivity> supertype;

  public SendFeedbackSuccessActivity$$InjectAdapter() {
    // Registered under both the provide key and the "members/" key. NOT_SINGLETON means every
    // get() builds a new instance.
    super("com.ef.core.engage.ui.screens.activity.SendFeedbackSuccessActivity", "members/com.ef.core.engage.ui.screens.activity.SendFeedbackSuccessActivity", NOT_SINGLETON, SendFeedbackSuccessActivity.class);
  }

  /**
   * Used internally by Dagger to fill in the dependencies of this Binding according to the output of
   * Dagger's annotation processor.
   */
  @Override
  public void attach(Linker linker) {
    engageUtilities = (Binding<AbstractEngageUtilities>) linker.requestBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities", SendFeedbackSuccessActivity.class, SendFeedbackSuccessActivity$$InjectAdapter.class.getClassLoader());
    // The "members/" key asks only for field injection into BaseSimpleActivity, not for a way to
    // construct it.
    supertype = (Binding<BaseSimpleActivity>) linker.requestBinding("members/com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity", SendFeedbackSuccessActivity.class, SendFeedbackSuccessActivity$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally by Dagger to be able to inject dependencies according to the output of Dagger's
   * annotation processor.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are used only by injectMembers. get() calls a no-arg constructor, so
    // getBindings stays empty.
    injectMembersBindings.add(engageUtilities);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally by Dagger to inject an instance of the class {@link SendFeedbackSuccessActivity}.
   */
  @Override
  public SendFeedbackSuccessActivity get() {
    // Android itself creates activities, so createView uses inject(this), which reaches only
    // injectMembers.
    SendFeedbackSuccessActivity result = new SendFeedbackSuccessActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally by Dagger to be able to tell the Dagger runtime how
   * to inject dependencies into an instance of the class {@link SendFeedbackSuccessActivity}.
   */
  @Override
  public void injectMembers(SendFeedbackSuccessActivity object) {
    // This class's own field is set first, then the fields declared in BaseSimpleActivity.
    object.engageUtilities = engageUtilities.get();
    supertype.injectMembers(object);
  }

}
