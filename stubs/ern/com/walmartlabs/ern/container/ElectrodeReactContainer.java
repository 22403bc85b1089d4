// Stands in for the Electrode Native (React Native) container that the app's build generates
// (com.walmartlabs.ern.container): no React Native runtime runs here, so the container only keeps
// its configuration, and mini apps started through it have nothing to render.
package com.walmartlabs.ern.container;

import android.app.Application;

/**
 * Entry point of the container: initialised once by the Application before any mini app starts.
 */
public final class ElectrodeReactContainer {

    private static Application application;
    private static Config config;

    private ElectrodeReactContainer() {
    }

    /**
     * Keeps the application and configuration; calling it again replaces them.
     */
    public static synchronized void initialize(Application app, Config containerConfig) {
        application = app;
        config = containerConfig;
    }

    /**
     * Configuration of the container.
     */
    public static class Config {

        private boolean reactNativeDeveloperSupport;

        /**
         * Turns the React Native developer support (dev menu, live reload) on or off.
         */
        public Config isReactNativeDeveloperSupport(boolean enabled) {
            reactNativeDeveloperSupport = enabled;
            return this;
        }
    }
}
