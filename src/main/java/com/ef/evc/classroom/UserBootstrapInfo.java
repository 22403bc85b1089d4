/*
 * Holds the member's server paths and tracking settings, and turns them into full https URLs. The
 * domain comes from the demo settings when demo mode is on and from ClassroomContext's domain
 * fetcher otherwise. getDefault supplies a shared set of stock paths.
 */
package com.ef.evc.classroom;

import android.net.Uri;

import com.ef.evc.classroom.demo.EvcDemoState;

public class UserBootstrapInfo {
    private static UserBootstrapInfo mDefaultUserBootstrapInfo = null;
    private static final String HTTP_PREFFIX = "https://";
    public String behaviorTrackingUrl;
    public String classTrackingUrl;
    public String evcLoggingUrl;
    public String evcLoadStateUrl;
    public String evcTrackingDomain;
    public String jwtToken;
    public String memberId;
    public String visitorTrackingUrl;
    public String webBootstrapUrl;
    public String resourceCdnDomain;

    public String webResourceVersionUrl;
    public String getClientVersionUrl;

    @Deprecated
    public boolean enableOmniture;

    /**
     * Creates the instance once and then returns that same object; its fields are public and
     * mutable, so any change made by a caller is seen by every later caller.
     */
    public static UserBootstrapInfo  getDefault() {
        if (mDefaultUserBootstrapInfo == null) {
            mDefaultUserBootstrapInfo = new UserBootstrapInfo();
            mDefaultUserBootstrapInfo.memberId = "0";
            mDefaultUserBootstrapInfo.enableOmniture = false;
            mDefaultUserBootstrapInfo.webBootstrapUrl = "/evc15/meeting/api/bootstrap";
            mDefaultUserBootstrapInfo.evcLoggingUrl = "/evc15/meeting/api/log";
            mDefaultUserBootstrapInfo.evcLoadStateUrl = "/evc15/media/api/loadstate";
            mDefaultUserBootstrapInfo.getClientVersionUrl = "/evc15/meeting/api/clientversion";
            mDefaultUserBootstrapInfo.evcTrackingDomain = "https://tracking.example";
            mDefaultUserBootstrapInfo.behaviorTrackingUrl = "/school/evclog/tracking/BehaviorNonToken";
            mDefaultUserBootstrapInfo.classTrackingUrl = "/school/evclog/tracking/trackevcclass";
            mDefaultUserBootstrapInfo.visitorTrackingUrl = "/school/evclog/tracking/VisitorNonToken";
            mDefaultUserBootstrapInfo.resourceCdnDomain = "cdn.example";

            mDefaultUserBootstrapInfo.webResourceVersionUrl = "/_shared/evc15-fe-android-bundle/version.json";
        }
        return mDefaultUserBootstrapInfo;
    }

    public String getBootstrapUrl(String evcServerCode) {
        return Uri.parse(getEvcDomain(evcServerCode))
                .buildUpon()
                .path(webBootstrapUrl)
                .build()
                .toString();
    }

    public String getEvcDomain(String evcServerCode) {
        String evcDomain = EvcDemoState.current().isDemoModeEnabled ? EvcDemoState.current().CurrentEvcDemoSettings.EvcDomain : ClassroomContext.getEvcDomainFetcher().getEvcDomain(evcServerCode);
        return evcDomain != null && evcDomain.toLowerCase().startsWith(HTTP_PREFFIX) ? evcDomain : (HTTP_PREFFIX + evcDomain);
    }

    public String getEvcLoggingUrl(String evcServerCode) {
        // Builds the URL the same way as getBootstrapUrl, with only the path changed.
        return Uri.parse(getEvcDomain(evcServerCode))
                .buildUpon()
                .path(evcLoggingUrl)
                .build()
                .toString();
    }

    public String getResourceCdnDomain() {
        String resourceDomain = resourceCdnDomain;
        if (EvcDemoState.current().isDemoModeEnabled) {
            resourceDomain = EvcDemoState.current().CurrentEvcDemoSettings.ResourceDomain;
        }
        return resourceDomain != null && resourceDomain.toLowerCase().startsWith(HTTP_PREFFIX) ? resourceDomain : (HTTP_PREFFIX + resourceDomain);
    }
}
