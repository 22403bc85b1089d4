/*
 * Holds the bootstrap reply that Gson fills into public fields and nested groups, and turns those
 * fields into full URLs. EVC URLs take the CN or US domain by country code, get an https scheme
 * and have their path set from an evcApi entry. CDN URLs are joined by plain string concatenation,
 * and the two etown token URLs are returned as stored. Every getter reads a nested group, so it
 * throws NullPointerException if that group was missing from the JSON.
 */
package com.ef.evc2015.retrofit.model;

import android.net.Uri;

import androidx.annotation.Keep;

import com.ef.evc2015.AppConfig;
import com.google.gson.Gson;

/**
 * Map the response of /services/api/evcmobile/common/bootstrap
 */
@Keep
public class BootstrapResponse {
	public int    errorCode;
	public UserContext userContext;
	public EvcApi      evcApi;
	public EtownApi     etownApi;
	public StaticResource staticResource;
	public VersionInfo   versionInfo;
	public Config config;

	public String getEvcDomain(String countryCode) {
		String domain = AppConfig.isCNServer(countryCode) ? evcApi.evcApiDomainCN : evcApi.evcApiDomainUS;
		return "https://" + domain;
	}

	public String getBootstrapUrl(String countryCode) {
		Uri evcUri = Uri.parse(getEvcDomain(countryCode));
		// path() replaces any path the domain carries with webBootstrapUrl; the load-state and
		// logging URLs below follow the same steps with their own evcApi entry.
		return evcUri.buildUpon().path(evcApi.webBootstrapUrl).build().toString();
	}

	public String getLoadMediaStateUrl(String countryCode) {
		Uri evcUri = Uri.parse(getEvcDomain(countryCode));
		return evcUri.buildUpon().path(evcApi.loadStateUrl).build().toString();
	}

	public String getWebResourceVersionUrl() {
		// Plain concatenation adds no separator, so a slash between host and path is present only
		// if webResourceVersionUrl starts with one.
		return getResourceCdnDomain() + staticResource.webResourceVersionUrl;
	}

	public String getResourceCdnDomain() {
		return "https://" + staticResource.resourceCdnDomain;
	}

	public String getTechCheckTokenUrl() {
		return etownApi.getTechCheckTokenUrl;
	}

	public String getLoggingUrl(String countryCode) {
		Uri evcUri = Uri.parse(getEvcDomain(countryCode));
		return evcUri.buildUpon().path(evcApi.loggingUrl).build().toString();
	}

	public String getClassAttendanceTokenUrl() {
		return etownApi.getClassEntranceTokenUrl;
	}

	public String toString(){
		return new Gson().toJson(this);
	}


	/**
	 * Nested groups are filled by Gson by field name; keys absent from the JSON leave null strings
	 * and false booleans.
	 */
	public static class UserContext {
		public boolean canAccessCROC;
		public String avatarImageUrl;
		public String studentName;
		public String countryCode;
		public String academicLevel;
		public String gender;
		public String studentCountryCode;
		public String crocLevel;
		public boolean canAccessGL;
		public boolean defaultVideoOption;
		public boolean hasInitialStudyPlan;
		public boolean canAccessPL;
		public String partnerCode;
		public String siteVersion;
		public String userName;
	}

	public static class EvcApi {
		public String evcApiDomainUS;
		public String evcApiDomainCN;
		public String webBootstrapUrl;
		public String createTemporalClassUrl;
		public String loadStateUrl;
		public String loggingUrl;
		public String mediaServerLoggingUrl;
		public String getClientVersionUrl;
		public String logVerboseUrl;
	}

	public static class EtownApi {
		public String evcTrackingDomain;
		public String mybookingsUrl;
		public String blurbUrl;
		public String getTechCheckTokenUrl;
		public String getClassEntranceTokenUrl;
		public String cancelJoinGroupLessonClassUrl;
		public String exitGroupLessonClassUrl;
		public String joinGroupLessonClassUrl;
		public String getGroupLessonClassesUrl;
		public String getGroupLessonContextUrl;
		public String getSurveyUrl;
		public String sendSurveyUrl;
		public String getPLClassesNotificationUrl;
		public String getSurveyClassesNotificationUrl;
		public String getWeeklyTopicsUrl;
		public String visitorTrackingUrl;
		public String evcServerCode;
		public String behaviorTrackingUrl;
		public String classTrackingUrl;
	}

	public static class StaticResource {
		public String resourceCdnDomain;
		public String webResourceVersionUrl;
	}

	public static class VersionInfo {
		public String minSupportedVersion;
		public String latestVersion;
		public String downloadPath;
	}

	public static class Config {
		public String popupMessage;
		public boolean enableOmniture;
	}
}
