/*
 * Supplies fixed values for a web view: a parameter map whose only entry is the language code
 * under "lng", mapped from the given asset, plus the host and path of the password-reset page as
 * constant strings.
 */
package com.ef.core.engage.ui.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WebViewUtils {

    public static Map<String, String> getParameter(Context context, String assetName) {
        Map<String, String> bundle = new HashMap<>();
        bundle.put("lng", Utils.getLanguageCodeMappedFromAsset(context, assetName));
        return bundle;
    }

    public static String getForgetPasswordHost() {
        return "accounts.example";
    }

    public static String getForgetPasswordPath() {
        return "/partner/corp/password.aspx";
    }
}
