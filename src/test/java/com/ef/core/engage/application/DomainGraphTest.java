package com.ef.core.engage.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ef.core.engage.execution.services.EnglishTownProgressService;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starting the application builds the domain provider, whose Dagger graph (the flavour module over the
 * domain modules) fills the application's own fields.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainGraphTest {

    @Test
    public void domainGraphInjectsTheApplicationsFields() {
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        // The provider is fetched once here. The assertSame below proves that a second call
        // returns this same instance rather than building a new graph.
        AbstractDomainProvider domain = app.getDomainProvider();

        // Non-null fields show that the graph's injection reached the application itself, not just
        // the provider.
        assertNotNull(app.engageProvider);
        assertNotNull(app.userUtilities);
        assertSame(domain, app.getDomainProvider());
        assertNotNull(DomainProvider.getDomainGraph());
        // the flavour module's binding wins over the domain module's
        assertTrue(domain.getProgressService() instanceof EnglishTownProgressService);
        assertNotNull(domain.getUser());
        assertNotNull(domain.getScoreEngine());
        assertNotNull(domain.getEnrollmentService());
        assertNotNull(domain.getLocalizationService());
    }
}
