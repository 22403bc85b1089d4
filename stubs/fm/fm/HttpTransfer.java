// Stand-in for fm.HttpTransfer of the real-time media SDK: the HTTP transport under the WebSync
// client, plus its URL helpers.
package fm;

import java.util.Random;

public abstract class HttpTransfer {
    private static final Random random = new Random();

    public abstract HttpResponseArgs send(HttpRequestArgs requestArgs);

    public abstract void sendAsync(HttpRequestArgs requestArgs, SingleAction<HttpResponseArgs> callback);

    public abstract void shutdown();

    /** Appends key=value (URL-encoded) to the query string of the URL. */
    public static String addQueryToUrl(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        try {
            String pair = java.net.URLEncoder.encode(key, "UTF-8") + "=" + java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
            int hash = url.indexOf('#');
            String fragment = hash >= 0 ? url.substring(hash) : "";
            String base = hash >= 0 ? url.substring(0, hash) : url;
            return base + (base.indexOf('?') >= 0 ? "&" : "?") + pair + fragment;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Replaces each "*" in the URL (a wildcard sub-domain) with a random number. */
    public static String replaceWildcards(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c == '*') {
                sb.append(random.nextInt(Integer.MAX_VALUE));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
