/*
 * Builds the my-bookings page URL: it sets the given path on a domain and appends a fixed list of
 * query parameters, with platform always "android" and the language sent twice, as languagecode
 * and lng. For a new-house account it also appends a millisecond timestamp and sets the user's
 * authentication fragment. The String overload of addTimeStampParameter gives other URLs the same
 * timestamp parameter.
 */
package com.ef.evc2015.retrofit.model;

import android.net.Uri;

import androidx.annotation.Keep;

import com.ef.evc2015.user.User;

@Keep
public class MyBookingRequest {
    private static final String PATH_MY_BOOKING = "/evc/mybookingsmobile";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_HAS_ADOBE = "has_adobe";
    public static final String KEY_DEVICE_MODE = "devicemode";
    public static final String KEY_APPNAME = "appname";
    public static final String KEY_PRODUCT = "product";
    public static final String KEY_COUNTRY_CODE = "countrycode";
    public static final String KEY_CULTURE_CODE = "culturecode";
    public static final String KEY_PARTNER_CODE = "partnercode";
    public static final String KEY_LANGUAGE_CODE = "languagecode";
    public static final String KEY_STUDENT_COUNTRY_CODE = "studentcountrycode";
    public static final String KEY_TRACKING_SESSION_ID = "trackingsessionid";
    public static final String KEY_LNG = "lng";
    public static final String TIME_STAMP = "timestamp";

    public static String getUrl(String domain,
                                String path,
                                boolean hasAdobe,
                                String deviceModel,
                                String packageName,
                                String country,
                                String culture,
                                String partnerCode,
                                String language,
                                String studentCountryCode,
                                String trackingSessionId,
                                String product) {
        // buildUpon keeps the domain's scheme, host, query and fragment, and path() then replaces
        // whatever path the domain had.
        Uri evcUri = Uri.parse(domain);
        Uri.Builder evcUriBuilder = evcUri.buildUpon();
        evcUriBuilder.path(path)
                .appendQueryParameter(KEY_PLATFORM, "android")
                .appendQueryParameter(KEY_HAS_ADOBE, Boolean.toString(hasAdobe))
                .appendQueryParameter(KEY_DEVICE_MODE, deviceModel)
                .appendQueryParameter(KEY_APPNAME, packageName)
                .appendQueryParameter(KEY_PRODUCT, product)
                .appendQueryParameter(KEY_COUNTRY_CODE, country)
                .appendQueryParameter(KEY_CULTURE_CODE, culture)
                .appendQueryParameter(KEY_PARTNER_CODE, partnerCode)
                .appendQueryParameter(KEY_LANGUAGE_CODE, language)
                .appendQueryParameter(KEY_LNG, language)
                .appendQueryParameter(KEY_STUDENT_COUNTRY_CODE, studentCountryCode)
                .appendQueryParameter(KEY_TRACKING_SESSION_ID, trackingSessionId);
        // The timestamp is appended after trackingsessionid; encodedFragment puts the fragment in
        // as given, without encoding, and replaces any fragment the domain carried.
        if (User.getCurrentUser().getAccountType() == User.AccountType.NEW_HOUSE) {
            addTimeStampParameter(evcUriBuilder)
                    .encodedFragment(User.getCurrentUser().getAuthenticationFragment());
        }

        return evcUriBuilder.build().toString();
    }

    /**
     * Appends rather than replaces, and each call reads the clock again, so two calls give two
     * timestamp parameters.
     */
    private static Uri.Builder addTimeStampParameter(Uri.Builder uriBuilder) {
        return uriBuilder.appendQueryParameter(TIME_STAMP, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Adds a current-millisecond timestamp to an existing URL, for example "...?a=1" becomes
     * "...?a=1&timestamp=1700000000000". An existing timestamp is not replaced, so a second one is
     * added.
     */
    public static String addTimeStampParameter(String fullUrl) {
        Uri.Builder builder = Uri.parse(fullUrl).buildUpon();
        return addTimeStampParameter(builder).build().toString();
    }

}
