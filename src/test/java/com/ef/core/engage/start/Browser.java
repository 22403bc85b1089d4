package com.ef.core.engage.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.FormElement;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The phone's web browser, and the page loading of the app's web views, which Robolectric lacks. Pages come over
 * HTTP (the back-end stand-in serves them) and show as lines of text with their links ({@code [link] text}),
 * buttons ({@code [button] text}), choices ({@code [choice name=value] (x)}) and fields ({@code [field name] "value"}).
 * {@link #tap} follows a link, submits a button's form (GET, or POST form-encoded; redirects followed, cookies kept)
 * or sets a choice; {@link #type} fills a field. A page's inline scripts run (Rhino) with {@code window}, its
 * {@code location}, {@code XMLHttpRequest} (synchronous, as {@code open(method, url, false)} asks) and, in a web view,
 * the objects the app added to it, then {@code window.onload}; tapping an element with an {@code onclick} runs that
 * script in the page. A web view loads {@code file://} pages from disk too.
 * The browser hands an address of another scheme to the app, as a phone's does; a web view hands every address a
 * link leads to to its own client first, as on a phone.
 */
public final class Browser {

    private static final String BUTTONS = "button, input[type=submit]";
    private static final String CHOICES = "input[type=radio], input[type=checkbox]";
    /**
     * An input with no type counts as a field.
     */
    private static final String FIELDS = "textarea, input:not([type~=(?i)^(hidden|submit|radio|checkbox|button)$])";

    /** A page in the browser's window (view null) or in one of the app's web views. */
    private static final class Page {
        final WebView view;
        String requested;
        int loads;
        String url;
        Document document;
        /** The page's scripts' global object, where a tapped element's onclick runs. */
        ScriptableObject window;
        String appName = "Browser";

        Page(WebView view) {
            this.view = view;
        }
    }

    private final Map<WebView, Page> pages = new WeakHashMap<>();
    private final Map<String, String> cookies = new HashMap<>();
    private Page window;

    /** Puts a web browser on the device, as a phone has one, so the app's http(s) addresses resolve. */
    public Browser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(Phone.device().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        // AppAuth takes only a browser whose package is signed
        packageManager.getInternalMutablePackageInfo(browser.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
    }

    /**
     * Opens the browser on the intent's page if it is an http(s) address that no screen of the app takes, or the
     * phone's app that takes another address (the Play Store its market:// one), shown by its name and the address.
     */
    public boolean opens(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Declines a non-VIEW intent, a non-web address nothing takes, and any address one of the
        // app's own screens takes.
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || !isWeb(intent.getDataString()) && info == null
                || info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
            return false;
        }
        // Each opening starts a fresh page, dropping the previous one.
        window = new Page(null);
        if (isWeb(intent.getDataString())) {
            load(window, intent.getDataString(), "GET", Collections.emptyList(), null);
        } else {
            window.url = intent.getDataString();
            // A non-web address is not loaded; only the taking app's name and the address show.
            window.appName = info.loadLabel(app.getPackageManager()).toString();
        }
        return true;
    }

    /** Leaves the browser for the app (back); false if the browser is not in front. */
    public boolean close() {
        boolean shown = window != null;
        window = null;
        return shown;
    }

    /** Prints the browser's page if the browser is in front. */
    public boolean print() {
        if (window == null) {
            return false;
        }
        System.out.println("=== " + window.appName + " ===\n  " + window.url);
        print(window, "  ");
        System.out.flush();
        return true;
    }

    /** Loads the page each web view under this view was last asked to load, shown or not, as a phone's web views do. */
    public void load(View view) {
        // Walks every child, visible or not.
        if (view instanceof WebView) {
            pageOf((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                load(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Prints the address and page a web view of the app shows, loading first the address the app last asked it to load. */
    public void print(WebView view, String indent) {
        Page page = pageOf(view);
        // With no loadable address the page has no url, so the view's own one is shown.
        System.out.println(" " + (page.url != null ? page.url : view.getUrl()));
        print(page, indent);
    }

    /** The page a web view of the app shows, loading first the address the app last asked it to load. */
    public Document page(WebView view) {
        return pageOf(view).document;
    }

    /** Taps a link, button or choice of the browser's page, else of a web view in the screen; false if none has it. */
    public boolean tap(View screen, String key) {
        for (Page page : shownPages(screen)) {
            Element element = find(page, key, "a[href], " + BUTTONS + ", " + CHOICES);
            if (element == null) {
                continue;
            }
            // An onclick takes the place of the element's own action: no link is followed and no
            // form is submitted.
            if (element.hasAttr("onclick")) {
                script(page, element.attr("onclick"));
            } else if (element.is("a")) {
                navigate(page, element.absUrl("href"));
            } else if (element.is(BUTTONS)) {
                submit(page, element);
            } else if (element.is("[type=radio]")) {
                // Unchecks every radio of the same name in the whole document, not only in the
                // button's form.
                page.document.select("input[type=radio]").forEach(choice -> {
                    if (choice.attr("name").equals(element.attr("name"))) choice.removeAttr("checked");
                });
                element.attr("checked", true);
            } else {
                element.attr("checked", !element.hasAttr("checked"));
            }
            return true;
        }
        return missing("nothing to tap: " + key);
    }

    /** Types into a field of the browser's page, else of a web view in the screen; false if none has it. */
    public boolean type(View screen, String name, String text) {
        for (Page page : shownPages(screen)) {
            Element field = find(page, name, FIELDS);
            if (field != null) {
                field.val(text);
                return true;
            }
        }
        return missing("no field: " + name);
    }

    /** While the browser is in front, a key not on its page reaches nothing. */
    private boolean missing(String message) {
        // True while the browser is in front: the miss is reported there and the caller looks no
        // further.
        if (window != null) {
            System.out.println("(" + message + ")");
        }
        return window != null;
    }

    private List<Page> shownPages(View view) {
        if (window != null) {
            // The browser in front hides the app's web views.
            return Collections.singletonList(window);
        }
        List<Page> shown = new ArrayList<>();
        // A view that is not VISIBLE hides everything under it.
        if (view instanceof WebView && view.getVisibility() == View.VISIBLE) {
            shown.add(pageOf((WebView) view));
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.addAll(shownPages(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown;
    }

    private Page pageOf(WebView view) {
        // Weak keys, so a page goes away with its web view.
        Page page = pages.computeIfAbsent(view, Page::new);
        ShadowLoadingWebView shadow = Shadow.extract(view);
        String asked = shadow.getLastLoadedUrl();
        // Reloads when the app asked for another address, or asked for the same one again (the
        // shadow's load count moved on). Only http(s) and file: addresses load; any other leaves
        // the page as it was.
        if ((isWeb(asked) || asked != null && asked.startsWith("file:")) && (!asked.equals(page.requested) || shadow.loads != page.loads)) {
            page.requested = asked;
            page.loads = shadow.loads;
            load(page, asked, "GET", Collections.emptyList(), shadowOf(view).getLastAdditionalHttpHeaders());
        }
        return page;
    }

    private static Element find(Page page, String key, String query) {
        if (page.document == null) {
            return null;
        }
        for (Element element : page.document.select(query)) {
            // The first element in document order matches, ignoring case.
            if (key.equalsIgnoreCase(keyOf(element))) {
                return element;
            }
        }
        return null;
    }

    /** What tap and type name an element by: a choice's name=value, a field's name, else its text. */
    private static String keyOf(Element element) {
        if (element.is(CHOICES)) {
            return element.attr("name") + "=" + element.val();
        }
        if (element.is("input[type=submit]")) {
            // A submit input without a value is named "Submit".
            return element.val().isEmpty() ? "Submit" : element.val();
        }
        // Fields go by name; links and buttons go by their text.
        return element.is(FIELDS) ? element.attr("name") : element.text();
    }

    private void submit(Page page, Element button) {
        FormElement form = (FormElement) button.closest("form");
        if (form == null) {
            return;
        }
        // A form without action submits to the page's own address.
        String action = form.hasAttr("action") ? form.absUrl("action") : page.url;
        List<Connection.KeyVal> data = form.formData();
        if ("post".equalsIgnoreCase(form.attr("method"))) {
            load(page, action, "POST", data, null);
        } else {
            navigate(page, action.replaceFirst("\\?.*", "") + "?" + data.stream()
                    .map(pair -> encode(pair.key()) + "=" + encode(pair.value())).collect(Collectors.joining("&")));
        }
    }

    /**
     * Goes to an address from a page: a web view's client may take it (the app's commands), else the page loads
     * it; the browser hands an address of another scheme to the app.
     */
    private void navigate(Page page, String url) {
        WebViewClient client = page.view == null ? null : shadowOf(page.view).getWebViewClient();
        // The client sees a main-frame GET with a user gesture, as a tapped link is on a phone.
        if (client != null && client.shouldOverrideUrlLoading(page.view, request(url))) {
            return;
        }
        // loadUrl records the address on the view's shadow, so pageOf loads it and notes requested
        // and loads. A later pageOf then does not fetch it a second time.
        if (page.view != null && isWeb(url)) {
            page.view.loadUrl(url);
            pageOf(page.view);
        } else if (isWeb(url)) {
            load(page, url, "GET", Collections.emptyList(), null);
        } else if (client == null) {
            window = null;
            RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Fetches a page, following redirects, with the browser's cookies or (in a web view) the app's. */
    private void load(Page page, String url, String method, List<Connection.KeyVal> data, Map<String, String> headers) {
        WebViewClient client = page.view == null ? null : shadowOf(page.view).getWebViewClient();
        if (client != null) {
            // onPageStarted gets the first address; onPageFinished gets the last one, after
            // redirects and scripts.
            client.onPageStarted(page.view, url, null);
        }
        try {
            while (true) {
                if (url.startsWith("file:")) {
                    page.url = url;
                    // The file path drops query and fragment, but the document keeps the full
                    // address as its base.
                    page.document = Jsoup.parse(new File(URI.create(url.replaceFirst("[?#].*", ""))), "UTF-8", url);
                    break;
                }
                // the fragment stays with the page, as browsers send none
                Connection connection = Jsoup.connect(url.replaceFirst("#.*", "")).method(Connection.Method.valueOf(method)).data(data)
                        .followRedirects(false).ignoreHttpErrors(true).ignoreContentType(true);
                if (headers != null) {
                    connection.headers(headers);
                }
                // The browser window keeps its own cookie jar. A web view shares the app's
                // CookieManager, so cookies the app set reach the server and the server's reach
                // the app.
                if (page.view == null) {
                    connection.cookies(cookies);
                } else if (CookieManager.getInstance().getCookie(url) != null) {
                    connection.header("Cookie", CookieManager.getInstance().getCookie(url));
                }
                Connection.Response response = connection.execute();
                for (Map.Entry<String, String> cookie : response.cookies().entrySet()) {
                    if (page.view == null) {
                        cookies.put(cookie.getKey(), cookie.getValue());
                    } else {
                        CookieManager.getInstance().setCookie(url, cookie.getKey() + "=" + cookie.getValue());
                    }
                }
                String location = response.header("Location");
                // Only a 3xx with a Location redirects; for example 302 / 100 == 3. A 304 or a 3xx
                // without Location shows as the page.
                if (response.statusCode() / 100 != 3 || location == null) {
                    page.url = url;
                    page.document = response.parse();
                    break;
                }
                // A relative Location resolves against the address just fetched.
                url = URI.create(url).resolve(location).toString();
                if (!isWeb(url)) {
                    // A redirect to another scheme (such as the app's own) is handed on as a
                    // navigation. Returning skips the scripts and onPageFinished.
                    navigate(page, url);
                    return;
                }
                // After a redirect the next hop is a plain GET without the form data.
                method = "GET";
                data = Collections.emptyList();
            }
        } catch (IOException e) {
            page.url = url;
            page.document = Jsoup.parse("");
            page.document.body().text("(the page could not be loaded: " + e + ")");
        }
        run(page);
        if (client != null) {
            client.onPageFinished(page.view, url);
        }
    }

    /** Runs the page's inline scripts, then window.onload, until one of them leaves the page. */
    private void run(Page page) {
        Document document = page.document;
        // a web view takes an address with a space (as the app's fragments may carry) and escapes it
        URI address = URI.create(page.url.replace(" ", "%20"));
        Context context = Context.enter();
        try {
            // Interpreted mode: Rhino generates no Java classes for the scripts.
            context.setOptimizationLevel(-1);
            ScriptableObject window = context.initStandardObjects();
            page.window = window;
            window.put("window", window, window);
            Scriptable location = context.newObject(window);
            // As in browsers, hash and search keep their '#' or '?' and are empty when absent.
            // They are raw, so escapes stay escaped.
            location.put("hash", location, address.getRawFragment() == null ? "" : "#" + address.getRawFragment());
            location.put("search", location, address.getRawQuery() == null ? "" : "?" + address.getRawQuery());
            location.put("pathname", location, address.getRawPath());
            window.put("location", window, location);
            // location.assign/replace and setting href resolve the target against the page's
            // address, then navigate as a tapped link would.
            Consumer<Object> go = to -> navigate(page, address.resolve(Context.toString(to)).toString());
            context.compileFunction(window, "function (location, go, href) { location.assign = location.replace ="
                    + " function (to) { go.accept(to); }; Object.defineProperty(location, 'href',"
                    + " {get: function () { return href; }, set: location.assign}); }", "location", 1, null)
                    .call(context, window, window, new Object[]{location, Context.javaToJS(go, window), page.url});
            // Script and Java exchange the request and answer as JSON strings. send() blocks until
            // fetch returns, whatever async flag open() was given.
            UnaryOperator<Object> http = request -> fetch(page, address, JsonParser.parseString(request.toString()).getAsJsonObject());
            context.compileFunction(window, "function (window, http) { window.XMLHttpRequest = function () {"
                    + " this.headers = {}; this.readyState = 0; };"
                    + " XMLHttpRequest.prototype.open = function (method, url) { this.method = method; this.url = url;"
                    + " this.readyState = 1; };"
                    + " XMLHttpRequest.prototype.setRequestHeader = function (name, value) { this.headers[name] = value; };"
                    + " XMLHttpRequest.prototype.send = function (body) { var answer = JSON.parse(String(http.apply("
                    + "JSON.stringify({method: this.method, url: this.url, headers: this.headers,"
                    + " body: body == null ? '' : String(body)}))));"
                    + " this.status = answer.status; this.responseText = answer.text; this.readyState = 4;"
                    + " if (this.onreadystatechange) this.onreadystatechange(); if (this.onload) this.onload(); }; }",
                    "XMLHttpRequest", 1, null).call(context, window, window, new Object[]{window, Context.javaToJS(http, window)});
            for (Element script : document.select("script:not([src])")) {
                Matcher name = Pattern.compile("\\w+").matcher(script.data());
                // Each word of the script that names an object the app added to the web view is
                // bound on window before the script runs. The browser's own pages get none.
                while (page.view != null && name.find()) {
                    Object bridge = shadowOf(page.view).getJavascriptInterface(name.group());
                    if (bridge != null) {
                        window.put(name.group(), window, Context.javaToJS(bridge, window));
                    }
                }
                // A script that leaves the page (location.assign, a form) replaces page.document,
                // so the old page's remaining scripts must not run against the new one.
                if (page.document == document) {
                    context.evaluateString(window, script.data(), page.url, 1, null);
                }
            }
            // onload runs only if no inline script left the page.
            if (page.document == document && window.get("onload", window) instanceof Function) {
                ((Function) window.get("onload", window)).call(context, window, window, new Object[0]);
            }
        } catch (RhinoException e) {
            System.out.println("(script error: " + e.details() + " at " + e.lineSource() + ")");
        } finally {
            Context.exit();
        }
    }

    /** Runs a script of the page (a tapped element's onclick) in the page's scripts' global object. */
    private static void script(Page page, String script) {
        Context context = Context.enter();
        try {
            context.setOptimizationLevel(-1);
            // Runs in the global object the page's last load made, so the page's functions and
            // variables are in reach.
            context.evaluateString(page.window, script, page.url, 1, null);
        } catch (RhinoException e) {
            System.out.println("(script error: " + e.details() + " at " + e.lineSource() + ")");
        } finally {
            Context.exit();
        }
    }

    /**
     * A page's XMLHttpRequest: the request's method, address (against the page's), headers and body, answered with
     * the status and text; a web view sends the app's cookies.
     */
    private static String fetch(Page page, URI address, JsonObject request) {
        String url = address.resolve(request.get("url").getAsString()).toString();
        JsonObject answer = new JsonObject();
        try {
            Connection connection = Jsoup.connect(url).method(Connection.Method.valueOf(request.get("method").getAsString()))
                    .ignoreHttpErrors(true).ignoreContentType(true);
            request.getAsJsonObject("headers").entrySet().forEach(h -> connection.header(h.getKey(), h.getValue().getAsString()));
            // An empty body stands for none, since send(null) passes ''.
            if (!request.get("body").getAsString().isEmpty()) {
                connection.requestBody(request.get("body").getAsString());
            }
            // Only a web view sends cookies here; the browser window's jar is not used for
            // scripts' requests.
            if (page.view != null && CookieManager.getInstance().getCookie(url) != null) {
                connection.header("Cookie", CookieManager.getInstance().getCookie(url));
            }
            Connection.Response response = connection.execute();
            answer.addProperty("status", response.statusCode());
            answer.addProperty("text", response.body());
        } catch (IOException e) {
            // Status 0 with empty text is what a page sees when the request could not be made.
            answer.addProperty("status", 0);
            answer.addProperty("text", "");
        }
        return answer.toString();
    }

    private static void print(Page page, String indent) {
        if (page.document == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        render(page.document.body(), text);
        // Runs of whitespace fold to one space and empty lines are dropped.
        for (String line : text.toString().split("\n")) {
            line = line.replaceAll("\\s+", " ").trim();
            if (!line.isEmpty()) {
                System.out.println(indent + line);
            }
        }
    }

    private static void render(Element parent, StringBuilder out) {
        for (Node node : parent.childNodes()) {
            if (node instanceof TextNode) {
                out.append(((TextNode) node).text());
            } else if (node instanceof Element) {
                Element element = (Element) node;
                // Blocks, br and label each begin and end a line.
                boolean block = element.isBlock() || element.is("br, label");
                if (block) {
                    out.append('\n');
                }
                if (element.is("a[href]")) {
                    out.append("[link] ").append(element.text());
                } else if (element.is(BUTTONS)) {
                    out.append("[button] ").append(keyOf(element));
                } else if (element.is(CHOICES)) {
                    out.append("[choice ").append(keyOf(element)).append(element.hasAttr("checked") ? "] (x)" : "] ( )");
                } else if (element.is(FIELDS)) {
                    // A password shows one '*' per character: "abc" prints as "***".
                    String value = element.is("[type=password]") ? element.val().replaceAll(".", "*") : element.val();
                    out.append("[field ").append(keyOf(element)).append("] \"").append(value).append('"');
                } else if (!element.is("script, style, input")) {
                    render(element, out);
                }
                if (block) {
                    out.append('\n');
                }
            }
        }
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static boolean isWeb(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
