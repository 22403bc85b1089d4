/*
 * Supplies and injects EngageUtilities for a Dagger object graph. attach resolves two bindings
 * through the Linker: the ContentReader for the instance's field, and the members binding of
 * BaseProvider that fills inherited fields. getDependencies reports both as member-injection
 * dependencies. get builds an instance and hands it to injectMembers, so attach must run before
 * get or injectMembers.
 */
package com.ef.core.engage.execution.utilities;

import com.ef.engage.domainlayer.content.interfaces.ContentReader;
import com.ef.engage.domainlayer.providers.BaseProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EngageUtilities$$InjectAdapter extends Binding<EngageUtilities> implements Provider<EngageUtilities>, MembersInjector<EngageUtilities>
{
    /**
     * Its get() supplies the value written into the instance's contentReaderImpl field.
     */
    private Binding<ContentReader> contentReaderImpl;
    private Binding<BaseProvider> supertype;

    public EngageUtilities$$InjectAdapter()
    {
        // The first key is used to provide the type and the second to inject its members; false
        // marks the binding as not a singleton.
        super("com.ef.core.engage.execution.utilities.EngageUtilities", "members/com.ef.core.engage.execution.utilities.EngageUtilities", false, EngageUtilities.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dagger.internal.Binding#attach(dagger.internal.Linker)
     */
    @Override
    public void attach(Linker linker)
    {
        contentReaderImpl = (Binding<ContentReader>) linker.requestBinding("com.ef.engage.domainlayer.content.interfaces.ContentReader", EngageUtilities.class, getClass().getClassLoader());
        // Requested by its members key, so only field injection is done on the superclass and no
        // BaseProvider is constructed.
        supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", EngageUtilities.class, getClass().getClassLoader(), false, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see dagger.internal.Binding#getDependencies(java.util.Set, java.util.Set)
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(contentReaderImpl);
        injectMembersBindings.add(supertype);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.inject.Provider#get()
     */
    @Override
    public EngageUtilities get()
    {
        EngageUtilities result = new EngageUtilities();
        // The EngageUtilities constructor already injects itself through the domain graph, and
        // this call then sets the fields again from this adapter's bindings.
        injectMembers(result);
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see dagger.MembersInjector#injectMembers(java.lang.Object)
     */
    @Override
    public void injectMembers(EngageUtilities object)
    {
        object.contentReaderImpl = contentReaderImpl.get();
        // Superclass fields are filled after this class's own field.
        supertype.injectMembers(object);
    }

}
