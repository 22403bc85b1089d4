/*
 * Picks the server hosts, domains and request paths for one environment and stores them in a
 * single shared HostConfig that the static getters read back. The environment name comes from
 * default shared preferences and is lowercased before matching. init fills nine host values from
 * that environment's string resources, then applyNewHousePaths sets four paths, with UAT using its
 * own set and every other name sharing one. The getters only return what init stored, so init has
 * to run first for them to give environment values. Two more helpers read boolean switches from
 * the same preferences, false when unset.
 */
package com.ef.evc2015;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ef.evc2015.retrofit.model.HostConfig;

public class AppConfig {
    // environment names
    public final static String ENV_QA = "qa";
    /**
     * Matched against the lowercased stored name, so a stored "STG" still selects this case.
     */
    public final static String ENV_STG = "stg";
    public final static String ENV_UAT = "uat";
    public final static String ENV_LIVE = "live";

    // domain prefix
    public final static String CN_PREFIX = "cn";

    public final static String BUILD_FLAVOR_DEV = "dev";
    /**
     * One instance shared by the whole process and changed in place by init; getHostConfig hands
     * out this same object, so a later init changes what earlier callers see.
     */
    private static HostConfig hostConfig = new HostConfig();

    /**
     * Reads the environment on every call, so calling it again after the preference changes
     * re-points all hosts; each branch sets the same nine values, and the login hosts array always
     * holds the CN host at index 0 and the US host at index 1.
     */
    public static void init(Context context) {
        String envStr = getEnvironmentName(context).toLowerCase();
        switch (envStr) {
            case ENV_LIVE:
                hostConfig.setLoginHosts(new String[]{context.getString(R.string.live_login_host_cn), context.getString(R.string.live_login_host_us)});
                hostConfig.setEvcDomainCN(context.getString(R.string.live_evc_domain_cn));
                hostConfig.setEvcDomainUS(context.getString(R.string.live_evc_domain_us));
                hostConfig.setResourceCDNDomainCN(context.getString(R.string.live_resource_cdn_domain_cn));
                hostConfig.setResourceCDNDomainUS(context.getString(R.string.live_resource_cdn_domain_us));
                hostConfig.setNewHouseHost(context.getString(R.string.live_newhouse_host));
                hostConfig.setNewHouseBackupHost(context.getString(R.string.live_newhouse_backup_host));
                hostConfig.setLoginAuthHost(context.getString(R.string.live_oauth_login_host));
                hostConfig.setLoginAuthBackupHost(context.getString(R.string.live_oauth_login_backup_host));
                break;
            case ENV_STG:
                hostConfig.setLoginHosts(new String[]{context.getString(R.string.stg_login_host_cn), context.getString(R.string.stg_login_host_us)});
                hostConfig.setEvcDomainCN(context.getString(R.string.stg_evc_domain_cn));
                hostConfig.setEvcDomainUS(context.getString(R.string.stg_evc_domain_us));
                hostConfig.setResourceCDNDomainCN(context.getString(R.string.stg_resource_cdn_domain_cn));
                hostConfig.setResourceCDNDomainUS(context.getString(R.string.stg_resource_cdn_domain_us));
                hostConfig.setNewHouseHost(context.getString(R.string.stg_newhouse_host));
                hostConfig.setNewHouseBackupHost(context.getString(R.string.stg_newhouse_backup_host));
                hostConfig.setLoginAuthHost(context.getString(R.string.stg_oauth_login_host));
                hostConfig.setLoginAuthBackupHost(context.getString(R.string.stg_oauth_login_backup_host));
                break;
            case ENV_QA:
                hostConfig.setLoginHosts(new String[]{context.getString(R.string.qa_login_host_cn), context.getString(R.string.qa_login_host_us)});
                hostConfig.setEvcDomainCN(context.getString(R.string.qa_evc_domain_cn));
                hostConfig.setEvcDomainUS(context.getString(R.string.qa_evc_domain_us));
                hostConfig.setResourceCDNDomainCN(context.getString(R.string.qa_resource_cdn_domain_cn));
                hostConfig.setResourceCDNDomainUS(context.getString(R.string.qa_resource_cdn_domain_us));
                hostConfig.setNewHouseHost(context.getString(R.string.qa_newhouse_host));
                hostConfig.setNewHouseBackupHost(context.getString(R.string.qa_newhouse_backup_host));
                hostConfig.setLoginAuthHost(context.getString(R.string.qa_oauth_login_host));
                hostConfig.setLoginAuthBackupHost(context.getString(R.string.qa_oauth_login_backup_host));
                break;
            // UAT and any unrecognised name share this branch: a stored "dev" ends up on the UAT
            // hosts. An unset preference never gets here, because getEnvironmentName turns null
            // into live.
            case ENV_UAT:
            default:
                hostConfig.setLoginHosts(new String[]{context.getString(R.string.uat_login_host_cn), context.getString(R.string.uat_login_host_us)});
                hostConfig.setEvcDomainCN(context.getString(R.string.uat_evc_domain_cn));
                hostConfig.setEvcDomainUS(context.getString(R.string.uat_evc_domain_us));
                hostConfig.setResourceCDNDomainCN(context.getString(R.string.uat_resource_cdn_domain_cn));
                hostConfig.setResourceCDNDomainUS(context.getString(R.string.uat_resource_cdn_domain_us));
                hostConfig.setNewHouseHost(context.getString(R.string.uat_newhouse_host));
                hostConfig.setNewHouseBackupHost(context.getString(R.string.uat_newhouse_backup_host));
                hostConfig.setLoginAuthHost(context.getString(R.string.uat_oauth_login_host));
                hostConfig.setLoginAuthBackupHost(context.getString(R.string.uat_oauth_login_backup_host));
                break;
        }

        // Apply New House Urls
        applyNewHousePaths(context);
    }

    /**
     * Reads the environment again rather than taking it from init; only UAT has its own paths, so
     * qa, stg and live all get the shared path resources. init calls it after the hosts are set.
     */
    private static void applyNewHousePaths(Context context) {
        String envStr = getEnvironmentName(context).toLowerCase();
        if (envStr.equals(AppConfig.ENV_UAT)) {
            hostConfig.setNewHouseObtainSchoolTokenPath(
                    context.getString(R.string.uat_newhouse_obtain_school_token_path));
            hostConfig.setNewHouseBootstrapPath(
                    context.getString(R.string.uat_newhouse_bootstrap_path));
            hostConfig.setNewHouseCheckEmailPath(
                    context.getString(R.string.uat_newhouse_check_email_path));
            hostConfig.setSendAuthEmailPath(
                    context.getString(R.string.uat_send_auth_email_path));
        } else {
            hostConfig.setNewHouseObtainSchoolTokenPath(
                    context.getString(R.string.newhouse_obtain_school_token_path));
            hostConfig.setNewHouseBootstrapPath(
                    context.getString(R.string.newhouse_bootstrap_path));
            hostConfig.setNewHouseCheckEmailPath(
                    context.getString(R.string.newhouse_check_email_path));
            hostConfig.setSendAuthEmailPath(
                    context.getString(R.string.send_auth_email_path));
        }
    }

    public static String[] getLoginHosts() {
        return hostConfig.getLoginHosts();
    }

    /**
     * Index 0 for a CN code, 1 for everything else: "cn" gives loginHosts[0], while "US" and null
     * both give loginHosts[1]. It depends on init having stored the two-element array.
     */
    public static String getEtownDomain(String countryCode) {
        String[] loginHosts = getLoginHosts();
        return isCNServer(countryCode) ? loginHosts[0] : loginHosts[1];
    }

    public static boolean isCNServer(String countryCode) {
        // A null code gives false instead of throwing; otherwise a match is a substring anywhere
        // in the lowercased code, so "CN" and "zh-cn" both count as CN.
        return !(countryCode == null) && countryCode.toLowerCase().contains(CN_PREFIX);
    }

    /**
     * Same result as getEtownDomain with a CN country code.
     */
    public static String getEtownDomainCN() {
        return (getLoginHosts()[0]);
    }

    public static HostConfig getHostConfig() {
        return hostConfig;
    }

    /**
     * Debug switch stored under SF_KEY_ENABLE_TRAFFIC_STATS, false when the key was never written.
     */
    public static boolean enableTrafficeStats(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(ClassroomConstants.SF_KEY_ENABLE_TRAFFIC_STATS, false);
    }

    public static String getNewHouseHost() {
        return hostConfig.getNewHouseHost();
    }

    /**
     * Missing key gives live; the stored value comes back unchanged in case, which is why init and
     * applyNewHousePaths lowercase it before comparing.
     */
    public static String getEnvironmentName(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String test_env = sharedPref.getString("test_environment", null);
        if (test_env == null) {
            test_env = AppConfig.ENV_LIVE;
        }
        return test_env;
    }

    /**
     * Same pattern as enableTrafficeStats, using SF_KEY_SHOW_LOCAL_VIDEO.
     */
    public static boolean showLocalVideo(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(ClassroomConstants.SF_KEY_SHOW_LOCAL_VIDEO, false);
    }
}
