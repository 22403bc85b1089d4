/*
 * Checks how the domain service picks its domains. A local provider built from fixed US and CN
 * proxy and auth domains is paired with an in-memory persistence stub that keeps its value in a
 * field, and together they back the service. The region test hands one of the provider's
 * reachability probes back to it and expects both the proxy and the auth domain to follow that
 * probe's region, while the new-house domain stays on the US proxy. The redirect test expects a
 * redirect domain to win until it is reset.
 */
package com.ef.engage.common.networking.DomainURLProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The reachability test picks the region from the domain that answered; the domain service then
 * serves that region's domains, unless the back end redirected the app to another proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DomainURLServiceTest {

    /**
     * The four domains differ only in their path, so each assertion shows both which region and
     * which kind of domain the service returned.
     */
    private static final String US_PROXY = "http://127.0.0.1/us";
    private static final String CN_PROXY = "http://127.0.0.1/cn";
    private static final String US_AUTH = "http://127.0.0.1/us-auth";
    private static final String CN_AUTH = "http://127.0.0.1/cn-auth";

    private LocalDomainURLProvider local;
    private DomainURLService service;
    /**
     * Backs the persistence stub. Null means no domain is stored, and each test starts that way
     * because JUnit builds a fresh instance for every test method.
     */
    private String persisted;

    @Before
    public void setUp() {
        local = new LocalDomainURLProvider(new DomainURLs("http://127.0.0.1/school",
                "http://127.0.0.1/login", "http://127.0.0.1/help", US_PROXY, CN_PROXY, US_AUTH, CN_AUTH,
                true));
        service = new DomainURLService(false, local, new IDomainURLPersistenceService() {
            @Override
            public void clearCurrentDomain() {
                persisted = null;
            }

            @Override
            public void setCurrentDomain(String domain) {
                persisted = domain;
            }

            @Override
            public String getCurrentDomain() {
                return persisted;
            }
        });
    }

    @Test
    public void domainStringOfTheReachableHostPicksTheRegion() {
        // With no region chosen yet and nothing persisted, the service answers with the US proxy.
        assertEquals(US_PROXY, service.getMobileProxyDomain());

        // Exactly two probes are expected, and the second is built on the CN proxy with the query
        // path the assertion checks.
        List<String> probes = local.getReachabilityDomains();
        assertEquals(2, probes.size());
        assertTrue(probes.get(1).startsWith(CN_PROXY + "/services/api/proxy/queryproxy?q=blurb!"));

        // Passing back the probe of the CN host selects CN, as if that host had been the one that
        // answered.
        local.setRegionWithDomainURLString(probes.get(1));
        assertEquals(CN_PROXY, service.getMobileProxyDomain());
        assertEquals(CN_AUTH, service.getAuthenticationDomain());
        // new-house calls always go to the US proxy
        assertEquals(US_PROXY, service.getNewHouseDomain());

        // Passing back the first probe switches to US again, so a region choice can be replaced by
        // a later one.
        local.setRegionWithDomainURLString(probes.get(0));
        assertEquals(US_PROXY, service.getMobileProxyDomain());
        assertEquals(US_AUTH, service.getAuthenticationDomain());
    }

    @Test
    public void redirectDomainOverridesTheProxyUntilReset() {
        service.setDomainFromRedirectDomains("http://127.0.0.1/redirect", "https://127.0.0.1/redirect");
        // a release build keeps the https domain
        assertEquals("https://127.0.0.1/redirect", service.getMobileProxyDomain());

        // After the reset, the service falls back to the current region's proxy, which is still US
        // here.
        service.resetPersistedRedirectDomains();
        assertEquals(US_PROXY, service.getMobileProxyDomain());
    }
}
