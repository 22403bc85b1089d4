/*
 * Static helpers for the screens: turning content text into HTML, counting words, formatting
 * times, converting sizes, hiding the keyboard, adding media views, unpacking zip streams, and
 * reading language assets. Web pages get their addresses from buildWebPageURI. Callers usually
 * start with the map from generateWebPageGenericParameter, merge their own extras into it with
 * addExtraParameter or addExtraUnitTemplateParameter, and refresh its language with
 * updateParameter before a reload. Language codes, cookies and the sign-in fragment all read the
 * current language and certification from the application's domain provider.
 */
package com.ef.core.engage.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.widget.MediaView;
import com.ef.core.engage.ui.screens.widget.webview.EngageWebView;
import com.ef.core.engage.ui.viewmodels.MediaViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.providers.BlurbUtils;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers of the app's screens: blurbs, text, sizes, keyboard, web page addresses and
 * cookies, media components and files.
 */
public class Utils {

    private static final String DEFAULT_LANGUAGE = "en";
    /**
     * Cookie names for the token, session and data store values in getCookieContent.
     */
    private static final String COOKIE_TOKEN = "CMus";
    private static final String COOKIE_SESSION = "et_sid";
    private static final String COOKIE_DATA_STORE = "et_ds";
    /**
     * Query parameter names. PARAM_LANGUAGE also serves as the language cookie's name.
     */
    private static final String PARAM_LANGUAGE = "lng";
    private static final String PARAM_PLATFORM = "platform";
    private static final String PARAM_APP_VERSION = "appversion";
    private static final String PLATFORM = "android";
    /**
     * A word is any run of non-whitespace characters, so punctuation stuck to a word counts as
     * part of it.
     */
    private static final Pattern WORD_PATTERN = Pattern.compile("\\S+");
    /**
     * Group 1 is the optional slash and group 2 the letter, so "[/i]" becomes "</i>"; upper-case
     * forms such as "[B]" are not matched.
     */
    private static final Pattern MARKUP_PATTERN = Pattern.compile("\\[(/?)(b|i|u)\\]");

    private Utils() {
    }

    // ---------------------------------------------------------------- blurbs and text

    public static String getStaticTranslation(ApplicationBlurbs applicationBlurb) {
        return new BlurbUtils(EFDroidApp.get()).getStaticTranslation(applicationBlurb);
    }

    /**
     * Turns content text into HTML for Html.fromHtml: line breaks become {@code <br/>} and the
     * content markups [b], [i], [u] (and their closing forms) become the HTML tags. Null gives "".
     */
    public static String getHtmlTextWithMarkups(String text) {
        if (text == null) {
            return "";
        }
        // Windows line ends are made single first so each gives one <br/>: "a[b]x[/b]\r\nc"
        // becomes "a<b>x</b><br/>c". A lone "\r" is left unchanged.
        String html = text.replace("\r\n", "\n").replace("\n", "<br/>");
        Matcher matcher = MARKUP_PATTERN.matcher(html);
        return matcher.replaceAll("<$1$2>");
    }

    public static boolean isStringEmpty(String text) {
        // Whitespace-only text counts as empty.
        return text == null || text.trim().isEmpty();
    }

    public static String urlDecode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Also turns '+' into a space. A malformed escape such as "%G1" makes URLDecoder throw
            // IllegalArgumentException, which passes to the caller.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static int countWordsFromInputText(String text) {
        if (text == null) {
            return 0;
        }
        // Counts runs of non-whitespace: "  a  b\n" gives 2, and "" gives 0.
        Matcher matcher = WORD_PATTERN.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * The index in text where the word after the first maxWords words starts, or the text length
     * when there is no such word.
     */
    public static int countExceededTextStart(String text, int maxWords) {
        // For "one two three" with maxWords 2, the third match finds count 2 and returns its
        // start, 8. With maxWords 0 the result is where the first word starts.
        Matcher matcher = WORD_PATTERN.matcher(text);
        int count = 0;
        while (matcher.find()) {
            if (count == maxWords) {
                return matcher.start();
            }
            count++;
        }
        return text.length();
    }

    /**
     * "today 14:30", "tomorrow 09:00" or a date like "Mar 5, 14:30" for later days.
     */
    public static String long2DateStr(long timeMillis, String today, String tomorrow) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // The time part uses the target's time of day in the default time zone.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(target.getTime());

        if (isSameDay(now, target)) {
            return today + " " + time;
        }
        // Moves "now" ahead one day to test for tomorrow; Calendar.add carries over the year, so
        // 31 December followed by 1 January still counts. Past days other than today get the date
        // form.
        now.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(now, target)) {
            return tomorrow + " " + time;
        }
        return new SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()).format(target.getTime());
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Year and day of year are each read in their own calendar's time zone; both come from
        // Calendar.getInstance, so both use the default zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ---------------------------------------------------------------- sizes and windows

    public static float dp2px(Resources resources, float dp) {
        // Scales by the screen density: 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height the navigation bar takes at the bottom of the window the view is in, 0 when there
     * is none or the view is not attached.
     */
    public static int getNavigationBarHeight(View view) {
        if (view == null) {
            return 0;
        }
        WindowInsets insets = view.getRootWindowInsets();
        // getRootWindowInsets is null while the view is not attached to a window, which gives 0.
        return insets != null ? insets.getSystemWindowInsetBottom() : 0;
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The changed attributes take effect only when they are set back on the window.
        activity.getWindow().setAttributes(params);
    }

    public static void removeGlobalLayoutListenerFor(View view,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        // With nothing focused, the decor view still provides the window token the input method
        // manager needs.
        hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean hasValidActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static Activity getActivity(Context context) {
        // Unwraps wrapper contexts until an Activity appears. The chain ends at the first base
        // context that is not a wrapper, and then null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- media

    /**
     * Adds the view that shows the model's media (video before audio before image) to parent and
     * returns it; null when the model has no media.
     */
    @SuppressWarnings("unchecked")
    public static MediaView inflateMediaComponent(MediaViewModel model, ViewGroup parent) {
        if (model == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (model.getMediaType()) {
            case VIDEO:
                // Inflated without attaching, so the parent's layout parameters apply, then added
                // below. The cast assumes each layout's root view is a MediaView.
                view = inflater.inflate(R.layout.view_video_component, parent, false);
                ((MediaView) view).setContent(model.getVideoViewModel());
                break;
            case AUDIO:
                view = inflater.inflate(R.layout.view_audio_component, parent, false);
                ((MediaView) view).setContent(model.getAudioViewModel());
                break;
            case IMAGE:
                view = inflater.inflate(R.layout.view_image_component, parent, false);
                ((MediaView) view).setContent(model.getImage().getAbsolutePath());
                break;
            default:
                return null;
        }
        parent.addView(view);
        // The parent is made visible only when a view was added; the default case returns before
        // this.
        parent.setVisibility(View.VISIBLE);
        return (MediaView) view;
    }

    /**
     * Extracts every entry of the zip stream under the folder, keeping the entries' paths.
     */
    public static void unpackZip(InputStream zipStream, String folder) throws IOException {
        ZipInputStream zis = new ZipInputStream(zipStream);
        try {
            byte[] buffer = new byte[8192];
            // The trailing separator keeps a sibling such as "/data/xx" from passing as inside
            // "/data/x".
            String base = new File(folder).getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // Canonical paths resolve ".." and links: an entry "../y" under "/data/x" becomes
                // "/data/y/", fails the check, and stops the unpacking. Entries extracted before
                // it stay on disk.
                if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Creates parent folders for file entries even when the zip has no entry for
                    // the folder itself.
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        int read;
                        // The zip stream returns -1 at the end of the current entry, not the end
                        // of the whole archive, so each file gets only its own bytes.
                        while ((read = zis.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                    }
                }
                zis.closeEntry();
            }
        } finally {
            // Closing the zip stream also closes the caller's stream.
            zis.close();
        }
    }

    // ---------------------------------------------------------------- language

    /**
     * The interface languages the app supports, as the JSON list of culture codes and display names
     * ([{"cultureCode", "displayName"}]) that start-up hands to the user service; from the asset
     * supported_languages.json.
     */
    public static String getLanguage(Context context) {
        try {
            InputStream in = context.getAssets().open("supported_languages.json");
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset gives an empty JSON list.
            return "[]";
        }
    }

    /**
     * The culture code of the course language ("en", "pt-BR", ...), as the web pages name
     * languages; "en" when none is set.
     */
    public static String getWebKnownLanguageCodeFromCultureCode(Context context) {
        return getCurrentCultureCode();
    }

    /**
     * Looks the current culture code up in a JSON object asset (culture code to language code);
     * the culture code itself when the asset does not map it.
     */
    public static String getLanguageCodeMappedFromAsset(Context context, String assetName) {
        String cultureCode = getCurrentCultureCode();
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                JSONObject mapping = new JSONObject(bytes.toString("UTF-8"));
                // optString falls back to the culture code when the key is absent: with
                // {"pt-BR":"pt"}, "pt-BR" gives "pt" and "fr" stays "fr".
                return mapping.optString(cultureCode, cultureCode);
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            // An unreadable asset or malformed JSON likewise leaves the culture code unchanged.
            return cultureCode;
        }
    }

    private static String getCurrentCultureCode() {
        AbstractDomainProvider domainProvider = EFDroidApp.get().getDomainProvider();
        Language language = domainProvider != null ? domainProvider.getCurrentLanguage() : null;
        String cultureCode = language != null ? language.getCultureCode() : null;
        // Falls back to "en" when there is no domain provider, no current language, or a null or
        // empty culture code.
        return TextUtils.isEmpty(cultureCode) ? DEFAULT_LANGUAGE : cultureCode;
    }

    // ---------------------------------------------------------------- web pages

    /**
     * host[:port] of an address such as "https://school.example:8443/path".
     */
    public static String getHost(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Text without a scheme, such as "school.example", parses without a host and is returned
        // unchanged.
        if (uri.getHost() == null) {
            return url;
        }
        return uri.getPort() != -1 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
    }

    /**
     * The address without its scheme and path: "https://accounts.example/" gives
     * "accounts.example".
     */
    public static String parsingUrlSheme(String url) {
        return getHost(url);
    }

    /**
     * https or http address of host, path, query parameters and fragment; null when they do not
     * make an address.
     */
    public static URI buildWebPageURI(boolean securityScheme, String host, String path,
            Map<String, String> queryParameters, String fragment) {
        StringBuilder query = new StringBuilder();
        if (queryParameters != null) {
            // Pairs follow the map's iteration order and are joined by PARAMETER_SPLITTER; a null
            // value gives "key=" with an empty value.
            for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
                if (query.length() > 0) {
                    query.append(EngageWebView.PARAMETER_SPLITTER);
                }
                query.append(entry.getKey()).append('=')
                        .append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        try {
            // The multi-part URI constructor quotes characters that are not allowed in each part.
            // When a path is given it must start with "/", so a path like "booking" throws and
            // gives null.
            return new URI(securityScheme ? "https" : "http", host, path,
                    query.length() > 0 ? query.toString() : null,
                    TextUtils.isEmpty(fragment) ? null : fragment);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * The parameters every web page gets: language, platform and app version.
     */
    public static Map<String, String> generateWebPageGenericParameter(Context context) {
        // A new map on each call, so callers can add to it and change it.
        Map<String, String> parameters = new HashMap<>();
        parameters.put(PARAM_LANGUAGE, getWebKnownLanguageCodeFromCultureCode(context));
        parameters.put(PARAM_PLATFORM, PLATFORM);
        parameters.put(PARAM_APP_VERSION, EFDroidApp.get().getAppVersion());
        return parameters;
    }

    /**
     * Adds the caller's parameters over the given ones. The path is not a query parameter, and the
     * extra parameter ("a=1&b=2") is split into its pairs.
     */
    public static Map<String, String> addExtraParameter(Map<String, String> parameters,
            Map<String, String> extra) {
        if (extra == null) {
            return parameters;
        }
        // Changes and returns the given map; an extra key replaces a generic one of the same name,
        // such as the language.
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            String key = entry.getKey();
            // These keys steer how EngageWebView builds the page and are not sent as query
            // parameters.
            if (EngageWebView.PARAM_PATH.equals(key) || EngageWebView.NEED_GENERIC_PARAM.equals(key)) {
                continue;
            }
            if (EngageWebView.EXTRA_PARAMETER.equals(key)) {
                putPairs(parameters, entry.getValue());
            } else {
                parameters.put(key, entry.getValue());
            }
        }
        return parameters;
    }

    /**
     * Adds only what a unit's booking page needs from the caller's parameters: unit id, class type
     * code and the pairs of the extra parameter.
     */
    public static Map<String, String> addExtraUnitTemplateParameter(Map<String, String> parameters,
            Map<String, String> extra) {
        if (extra == null) {
            return parameters;
        }
        // containsKey means a key present with a null value is still copied, as null.
        if (extra.containsKey(EngageWebView.UNIT_ID)) {
            parameters.put(EngageWebView.UNIT_ID, extra.get(EngageWebView.UNIT_ID));
        }
        if (extra.containsKey(EngageWebView.CLASS_TYPE_CODE)) {
            parameters.put(EngageWebView.CLASS_TYPE_CODE, extra.get(EngageWebView.CLASS_TYPE_CODE));
        }
        putPairs(parameters, extra.get(EngageWebView.EXTRA_PARAMETER));
        return parameters;
    }

    private static void putPairs(Map<String, String> parameters, String pairs) {
        if (TextUtils.isEmpty(pairs)) {
            return;
        }
        // The whole text is decoded before splitting, so an encoded splitter inside a value splits
        // it too. split takes a regular expression.
        for (String pair : urlDecode(pairs).split(EngageWebView.PARAMETER_SPLITTER)) {
            int equals = pair.indexOf('=');
            // A pair with no '=' or an empty key (equals ≤ 0) is dropped; "a=1=2" gives key "a"
            // and value "1=2".
            if (equals > 0) {
                parameters.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
    }

    /**
     * Refreshes the language of the parameters of a page about to be reloaded.
     */
    public static void updateParameter(Context context, Map<String, String> parameters) {
        if (parameters != null) {
            parameters.put(PARAM_LANGUAGE, getWebKnownLanguageCodeFromCultureCode(context));
        }
    }

    /**
     * The session cookies of a signed-in school user (token, session, data store) and the
     * language.
     */
    public static Map<String, String> getCookieContent(Context context) {
        Map<String, String> cookies = new HashMap<>();
        // Unlike getCurrentCultureCode, this assumes the domain provider is present.
        Certification certification = EFDroidApp.get().getDomainProvider().getCertification();
        if (certification != null) {
            // putIfPresent leaves out null or empty values, so a user who is not signed in gets
            // only the language cookie.
            putIfPresent(cookies, COOKIE_TOKEN, certification.getEfIdOrToken());
            putIfPresent(cookies, COOKIE_SESSION, certification.getAccessTokenOrSession());
            putIfPresent(cookies, COOKIE_DATA_STORE, certification.getDataStore());
        }
        cookies.put(PARAM_LANGUAGE, getWebKnownLanguageCodeFromCultureCode(context));
        return cookies;
    }

    /**
     * The cookies again, with the language the app uses now.
     */
    public static Map<String, String> updateCookieContentLanguage(Context context) {
        // Builds the whole map again, so the certification values are also read afresh, not just
        // the language.
        return getCookieContent(context);
    }

    /**
     * URL fragment that signs a new-house user in to a web page: the sign-in access token (not
     * the school key) and school id, with the id token only when asked for.
     */
    public static String getAuthenticationURLFragment(boolean withIdToken) {
        Certification certification = EFDroidApp.get().getDomainProvider().getCertification();
        // "0" stands in when the id token is not wanted or there is no certification. With
        // withIdToken false, token T and school S, the result is
        // "id_token=0&access_token=T&schoolId=S"; values are appended without URL encoding.
        String idToken = withIdToken && certification != null ? certification.getEfIdOrToken() : "0";
        StringBuilder fragment = new StringBuilder("id_token=").append(idToken);
        if (certification != null) {
            fragment.append("&access_token=").append(certification.getEfIdOrToken());
            if (!TextUtils.isEmpty(certification.getSchoolId())) {
                fragment.append("&schoolId=").append(certification.getSchoolId());
            }
        }
        return fragment.toString();
    }

    private static void putIfPresent(Map<String, String> map, String key, String value) {
        // TextUtils.isEmpty treats null and "" as empty, but keeps whitespace-only values.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
