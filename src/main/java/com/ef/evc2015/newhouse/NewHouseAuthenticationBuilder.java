/*
 * Builds the two forms of authentication used by the new-house calls: a URL fragment read from the
 * stored auth info map, and a two-entry header map from the tokens passed in.
 */
package com.ef.evc2015.newhouse;

import com.ef.evc2015.duplication.AppPreference;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class NewHouseAuthenticationBuilder {
    /**
     * build URL fragment carrying the authentication tokens
     *
     * @return string
     */
    public static String buildAuthFragment() {
        String fragmentString = "id_token=0";
        fragmentString += "&access_token=" + AppPreference.getInstance().getNewHouseAuthInfo().get("Authorization");
        // The schoolId pair is appended only when the stored map has that key, and a non-String
        // value there would throw ClassCastException at this cast.
        String schoolId = (String) AppPreference.getInstance().getNewHouseAuthInfo().get("schoolId");
        if (schoolId != null) {
            fragmentString += "&schoolId=" + schoolId;
        }
        return fragmentString;
    }

    public static Map<String, String> buildAuthHeader(String token, String schoolToken) {
        return ImmutableMap.of("Authorization", "Bearer " + token, "X-EF-ACCESS", schoolToken);
    }
}
