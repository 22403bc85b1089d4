/*
 * Dagger binding for Courseware: attach asks the linker for the ContentResourceProvider binding,
 * getDependencies reports it as a members-injection dependency, and get constructs a Courseware
 * and fills its contentResourceProvider field. attach has to run before get or injectMembers,
 * because the field binding is null until then.
 */
package com.ef.engage.domainlayer.model;

import com.ef.engage.domainlayer.content.interfaces.ContentResourceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Courseware$$InjectAdapter extends Binding<Courseware> implements Provider<Courseware>, MembersInjector<Courseware> {
  private Binding<ContentResourceProvider> contentResourceProvider;

  public Courseware$$InjectAdapter() {
    super("com.ef.engage.domainlayer.model.Courseware", "members/com.ef.engage.domainlayer.model.Courseware", false, Courseware.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    contentResourceProvider = (Binding<ContentResourceProvider>) linker.requestBinding("com.ef.engage.domainlayer.content.interfaces.ContentResourceProvider", Courseware.class, Courseware$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(contentResourceProvider);
  }

  @Override
  public Courseware get() {
    Courseware result = new Courseware();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Courseware object) {
    // Writes the protected field directly, which works because this class is in Courseware's
    // package.
    object.contentResourceProvider = contentResourceProvider.get();
  }

}
