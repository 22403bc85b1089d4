/*
 * Supplies EnrollmentUtilities objects and fills their injected fields for the Dagger object
 * graph. attach must run first: it asks the linker for bindings of User, Courseware and the
 * members-only binding of BaseProvider, and until then those fields are null. getDependencies
 * reports the three bindings so the graph can link them. get builds a new instance and passes it
 * to injectMembers, which sets user and courseware and then lets the supertype binding fill the
 * BaseProvider fields.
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
 * A {@code dagger.Binding} implementation for field injections of com.ef.engage.domainlayer.execution.utilities.EnrollmentUtilities.
 * This Adapter can be used both as a root binding or a supertype binding. There
 * are fields here for User and Courseware, its supertype provides the rest of the fields.
 */
public final class EnrollmentUtilities$$InjectAdapter extends Binding<EnrollmentUtilities>
        implements Provider<EnrollmentUtilities>, MembersInjector<EnrollmentUtilities> {
    private Binding<User> user;
    private Binding<Courseware> courseware;
    private Binding<BaseProvider> supertype;

    public EnrollmentUtilities$$InjectAdapter() {
        // The first key is used to provide instances and the second to inject fields; false marks
        // the binding as unscoped, so each get builds a new object.
        super("com.ef.engage.domainlayer.execution.utilities.EnrollmentUtilities",
                "members/com.ef.engage.domainlayer.execution.utilities.EnrollmentUtilities", false,
                EnrollmentUtilities.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        user = (Binding<User>) linker.requestBinding(
                "com.ef.engage.domainlayer.model.User", EnrollmentUtilities.class,
                getClass().getClassLoader());
        courseware = (Binding<Courseware>) linker.requestBinding(
                "com.ef.engage.domainlayer.model.Courseware", EnrollmentUtilities.class,
                getClass().getClassLoader());
        // The "members/" key asks only for injection of BaseProvider's fields onto an existing
        // object, not for construction of a BaseProvider.
        supertype = (Binding<BaseProvider>) linker.requestBinding(
                "members/com.ef.engage.domainlayer.providers.BaseProvider",
                EnrollmentUtilities.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three bindings go into the members-injection set; the provision set is left
        // unchanged.
        injectMembersBindings.add(user);
        injectMembersBindings.add(courseware);
        injectMembersBindings.add(supertype);
    }

    @Override
    public EnrollmentUtilities get() {
        // The constructor already calls inject on the domain graph; injectMembers then assigns the
        // fields again from this adapter's bindings.
        EnrollmentUtilities result = new EnrollmentUtilities();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EnrollmentUtilities object) {
        object.user = user.get();
        object.courseware = courseware.get();
        // Fields declared on this class are set first, then the supertype binding fills the
        // BaseProvider part of the same object.
        supertype.injectMembers(object);
    }
}
