/*
 * Holds the domains and paths of one demo environment and data center, and turns them into
 * absolute URLs through Utils.combineAbsolutePath or Uri building. getDefaultFetcher lazily
 * creates one shared fetcher. That fetcher fills the fixed paths, asks
 * EvcDemoSettingsManager.setDefaultDomains for the domains, and then applies the uatDevHostUsed
 * override for CN UAT. The public fields are what EvcDemoSettingsManager serialises to JSON with
 * Gson, and EvcDemoState holds the instance currently in use.
 */
package com.ef.evc.classroom.demo;

import android.net.Uri;
import android.text.TextUtils;

import com.ef.evc.classroom.ClassroomContext;
import com.ef.evc.classroom.common.Utils;

public class EvcDemoSettings {
    private static final String TAG = EvcDemoSettings.class.getSimpleName();
    /// <summary>
    /// Currently supported Data-Centers: CN, US
    /// Currently supported Environments: UAT, QA, Staging, Live
    /// </summary>
    public String EvcDomain;
    public String ResourceDomain;
    public String ResourcePath;
    public String DemoClassroomUrl;
    public String ClientVersionUrl;

    /**
     * Created on the first getDefaultFetcher call and reused afterwards; the creation is not
     * synchronised.
     */
    private static IEvcDemoSettingsFetcher mDefaultEvcDemoSettingsFetcher;

    //whether video pod info is shown
    private static boolean showVideoPodInfo;

    //1. default is false.
    //2. only used in UAT environment and CN Data-Center now.
    private static boolean uatDevHostUsed;
    /**
     * Switches the CN UAT settings of the default fetcher to the dev host.
     */
    public static void setUatDevHostUsed(boolean uatDevHostUsed) {
        // The fetcher reads this flag on each getEvcSettings call, so a change affects later
        // fetches without recreating the fetcher. Settings already loaded are not affected.
        EvcDemoSettings.uatDevHostUsed = uatDevHostUsed;
    }

    public static void setShowVideoPodInfo(boolean showVideoPodInfo){
        EvcDemoSettings.showVideoPodInfo = showVideoPodInfo;
    }

    public static Boolean isShowVideoPodInfo(){
        return showVideoPodInfo;
    }

    public enum DataCenter {
        CN, US
    }

    public enum Environment {
        UAT, QA, Staging, Live
    }

    public static IEvcDemoSettingsFetcher getDefaultFetcher() {
        if (mDefaultEvcDemoSettingsFetcher == null) {
            mDefaultEvcDemoSettingsFetcher = new IEvcDemoSettingsFetcher() {
                @Override
                public EvcDemoSettings getEvcSettings(Environment env, DataCenter dataCenter) {

                    // Add default configuration for all DataCenter/Environment
                    EvcDemoSettings defaultSettings = new EvcDemoSettings();
                    // Relative paths; the URL getters below join them to EvcDomain or
                    // ResourceDomain.
                    defaultSettings.ResourcePath = "/_shared/evc15-fe-android-bundle/version.json";
                    defaultSettings.DemoClassroomUrl = "/evc15/meeting/tools/classroom";
                    defaultSettings.ClientVersionUrl = "/evc15/meeting/api/clientversion";
                    // End default configuration

                    EvcDemoSettingsManager.setDefaultDomains(defaultSettings, env, dataCenter);

                    // Only the CN UAT environment honours the uatDevHostUsed toggle
                    if (DataCenter.CN.equals(dataCenter) && Environment.UAT.equals(env)) {
                        if (uatDevHostUsed) {
                            defaultSettings.EvcDomain = "uat-app.east.example";
                            System.out.println(">>> domain : uat-app.east.example applied");
                        }
                    }

                    return defaultSettings;
                }
            };
        }
        return mDefaultEvcDemoSettingsFetcher;
    }

    public interface IEvcDemoSettingsFetcher {
        EvcDemoSettings getEvcSettings(Environment env, DataCenter dataCenter);
    }

    private String getHttpsEvcDomain() {
        String evcDomainStr = "https://" + this.EvcDomain;
        if (this.EvcDomain != null && this.EvcDomain.toLowerCase().startsWith("https://")){ evcDomainStr = this.EvcDomain;}
        return evcDomainStr;
    }

    public String getAbsoluteClientVersionUrl() {
        if (TextUtils.isEmpty(this.ClientVersionUrl)) {
            return Utils.combineAbsolutePath(this.ResourceDomain, this.ResourcePath);
        } else {
            return Utils.combineAbsolutePath(this.EvcDomain, this.ClientVersionUrl);
        }
    }

    public String getDemoClassroomUrl(){

        // return null if the 'DemoClassroomUrl' params omitted from the JSON.
        if (DemoClassroomUrl == null) {
            return null;
        }

        if (Utils.isAbsoluteUrlPath(this.DemoClassroomUrl)) {
            return this.DemoClassroomUrl;
        } else {
            return Utils.combineAbsolutePath(this.EvcDomain, this.DemoClassroomUrl);
        }
    }

    public String getEvcLoggingUrl() {
        String evcLoggingUrl = ClassroomContext.getUserBootstrapInfo().evcLoggingUrl;

        Uri pacUrl = Uri.parse(getHttpsEvcDomain());
        // path() replaces any path carried by the domain with the bootstrap logging path, and
        // scheme("https") forces https whatever the domain's scheme was.
        pacUrl = pacUrl.buildUpon().scheme("https").path(evcLoggingUrl).build();
        return pacUrl.toString();
    }

    public String getLoadMediaStateUrl() {
        String loadMediaStateUrl = ClassroomContext.getUserBootstrapInfo().evcLoadStateUrl;

        Uri pacUrl = Uri.parse(getHttpsEvcDomain());
        // Same construction as getEvcLoggingUrl, using the bootstrap load state path instead.
        pacUrl = pacUrl.buildUpon().scheme("https").path(loadMediaStateUrl).build();
        return pacUrl.toString();
    }
}
