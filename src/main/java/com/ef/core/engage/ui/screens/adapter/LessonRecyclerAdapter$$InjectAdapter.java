/*
 * Injects a LessonRecyclerAdapter's members for Dagger. attach looks up a binding for the
 * AbstractEngageProvider field and one for the members of RecyclerView.Adapter. getDependencies
 * reports both bindings as members-injection dependencies. injectMembers sets the field and then
 * hands the object to the superclass binding, so attach must run before injectMembers.
 */
package com.ef.core.engage.ui.screens.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LessonRecyclerAdapter$$InjectAdapter extends Binding<LessonRecyclerAdapter> implements MembersInjector<LessonRecyclerAdapter> {
  private Binding<AbstractEngageProvider> engageProvider;
  private Binding<RecyclerView.Adapter> supertype;

  public LessonRecyclerAdapter$$InjectAdapter() {
    // The null provide key and the "members/" key mean this binding only injects into an existing
    // instance and never constructs one. The false flag marks it as not a singleton.
    super(null, "members/com.ef.core.engage.ui.screens.adapter.LessonRecyclerAdapter", false, LessonRecyclerAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    engageProvider = (Binding<AbstractEngageProvider>)linker.requestBinding("com.ef.core.engage.providers.interfaces.AbstractEngageProvider", LessonRecyclerAdapter.class, LessonRecyclerAdapter$$InjectAdapter.class.getClassLoader());
    // The superclass is requested by its members key, so any injectable members declared above
    // LessonRecyclerAdapter are filled by that binding.
    supertype = (Binding<RecyclerView.Adapter>)linker.requestBinding("members/androidx.recyclerview.widget.RecyclerView$Adapter", LessonRecyclerAdapter.class, LessonRecyclerAdapter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(engageProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LessonRecyclerAdapter object) {
    object.engageProvider = engageProvider.get();
    // The subclass field is set first and the superclass members are injected after it, through
    // the supertype binding.
    supertype.injectMembers(object);
  }
}
