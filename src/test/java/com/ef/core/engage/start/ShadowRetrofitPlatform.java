package com.ef.core.engage.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;

/**
 * Retrofit picks its Android platform on a phone (callbacks on the main thread) and its plain-JVM one, which
 * calls back on OkHttp's threads, under Robolectric; this lets it find the phone's.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    /**
     * Every lookup of the platform gets a new Android platform, so Retrofit uses it here as it
     * would on a phone.
     */
    @Implementation
    protected static Object findPlatform() throws ReflectiveOperationException {
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        // The nested class lies in the retrofit2 package; setAccessible lets reflection construct
        // it from here.
        android.setAccessible(true);
        return android.newInstance();
    }
}
