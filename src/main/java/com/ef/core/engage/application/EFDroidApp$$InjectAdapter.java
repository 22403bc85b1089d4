package com.ef.core.engage.application;

import androidx.multidex.MultiDexApplication;

import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.engage.domainlayer.execution.utilities.UserUtilities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that creates {@link EFDroidApp} instances and injects
 * its @Inject annotated fields.
 **/
public final class EFDroidApp$$InjectAdapter extends Binding<EFDroidApp> implements Provider<EFDroidApp>, MembersInjector<EFDroidApp> {
  /**
   * Bindings are resolved in attach and read in injectMembers, so attach must run before any
   * injection.
   */
  private Binding<AbstractEngageProvider> engageProvider;
  private Binding<UserUtilities> userUtilities;
  private Binding<MultiDexApplication> supertype;

  public EFDroidApp$$InjectAdapter() {
    // The last two arguments are isSingleton=false and the class used as requiredBy in linker
    // messages.
    super("com.ef.core.engage.application.EFDroidApp", "members/com.ef.core.engage.application.EFDroidApp", false, EFDroidApp.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   * @param linker the mechanism for linking bindings and providers together
   */
  @Override
  public void attach(Linker linker) {
    engageProvider = (Binding<AbstractEngageProvider>) linker.requestBinding("com.ef.core.engage.providers.interfaces.AbstractEngageProvider", EFDroidApp.class, EFDroidApp$$InjectAdapter.class.getClassLoader());
    userUtilities = (Binding<UserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.UserUtilities", EFDroidApp.class, EFDroidApp$$InjectAdapter.class.getClassLoader());
    // The trailing false, true request the MultiDexApplication members binding as non-library,
    // letting the superclass fields be injected after this class's own.
    supertype = (Binding<MultiDexApplication>) linker.requestBinding("members/androidx.multidex.MultiDexApplication", EFDroidApp.class, EFDroidApp$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to register nested injections.
   * @param getBindings the currently registered bindings
   * @param injectMembersBindings the currently registered class members bindings
   **/
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are registered; nothing is added to getBindings since construction has
    // no parameters.
    injectMembersBindings.add(engageProvider);
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public EFDroidApp get() {
    // Uses the no-argument constructor, then injects fields; the framework's Application instance
    // is instead injected via DomainProvider.getDomainGraph().inject.
    EFDroidApp result = new EFDroidApp();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any @Inject annotated fields in the given instance,
   * including those of its superclass.
   * @param object the instance to be injected
   */
  @Override
  public void injectMembers(EFDroidApp object) {
    object.engageProvider = engageProvider.get();
    object.userUtilities = userUtilities.get();
    supertype.injectMembers(object);
  }
}
