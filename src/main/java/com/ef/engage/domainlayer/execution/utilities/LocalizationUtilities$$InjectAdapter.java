/*
 * Supplies LocalizationUtilities objects and fills their injected fields for the Dagger object
 * graph. attach must run before the other methods, since it sets the bindings for User, Courseware
 * and BaseProvider's members. getDependencies reports those bindings, get constructs an instance
 * and hands it to injectMembers, and injectMembers sets user and courseware before the supertype
 * binding fills the BaseProvider fields.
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

/**
 * A {@code dagger.Binding} implementation for field injections of com.ef.engage.domainlayer.execution.utilities.LocalizationUtilities.
 * This Adapter can be used both as a root binding or a supertype binding. There
 * are fields here for User and Courseware, its supertype provides the rest of the fields.
 */
public final class LocalizationUtilities$$InjectAdapter extends Binding<LocalizationUtilities>
        implements Provider<LocalizationUtilities>, MembersInjector<LocalizationUtilities> {
    private Binding<User> user;
    private Binding<Courseware> courseware;
    private Binding<BaseProvider> supertype;

    public LocalizationUtilities$$InjectAdapter() {
        // Provision key, members-injection key and false for an unscoped binding, so each get
        // returns a new object.
        super("com.ef.engage.domainlayer.execution.utilities.LocalizationUtilities",
                "members/com.ef.engage.domainlayer.execution.utilities.LocalizationUtilities", false,
                LocalizationUtilities.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        user = (Binding<User>) linker.requestBinding(
                "com.ef.engage.domainlayer.model.User", LocalizationUtilities.class,
                getClass().getClassLoader());
        courseware = (Binding<Courseware>) linker.requestBinding(
                "com.ef.engage.domainlayer.model.Courseware", LocalizationUtilities.class,
                getClass().getClassLoader());
        // The "members/" key requests field injection of BaseProvider only, applied to the object
        // this adapter already built.
        supertype = (Binding<BaseProvider>) linker.requestBinding(
                "members/com.ef.engage.domainlayer.providers.BaseProvider",
                LocalizationUtilities.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(user);
        injectMembersBindings.add(courseware);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LocalizationUtilities get() {
        // The constructor injects itself through the domain graph as well; the fields are then set
        // again from this adapter's bindings.
        LocalizationUtilities result = new LocalizationUtilities();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LocalizationUtilities object) {
        object.user = user.get();
        object.courseware = courseware.get();
        // Subclass fields first, then the BaseProvider fields on the same object.
        supertype.injectMembers(object);
    }
}
