package com.ef.core.engage.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs the app under Robolectric (its host here) from the launcher activity, with the back-end
 * stand-in running. Not a test: surefire takes only *Test classes.
 */
public class StartApp {

    /**
     * Exits with 0 only when every test in AppSession passes; each failure's trace goes to stderr
     * first.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // outside hosts (the Firebase SDK's own) go to a closed local port; 127.* stays direct
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        // the one trust store: the back-end stand-in's TLS key, which it makes there at its first start; TLS
        // through the JDK (Robolectric's Conscrypt breaks the JDK's TLS classes, which HttpsURLConnection uses)
        System.setProperty("robolectric.conscryptMode", "OFF");
        System.setProperty("javax.net.ssl.trustStore", "target/backend-tls.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // Every property above is set before the run, so the runner and the app see them from the
        // first class they load.
        Result result = new JUnitCore().run(AppSession.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
