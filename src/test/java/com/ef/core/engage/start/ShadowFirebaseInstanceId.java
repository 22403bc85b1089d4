package com.ef.core.engage.start;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;

/**
 * Stands in for the phone's Play services instance-id service, which FirebaseInstanceId asks for the
 * app's instance id and push token (Robolectric's phone has none). An install gets a random id and
 * token on first asking, kept in the app's storage like the real ones. Registered in
 * robolectric.properties, so the start and the tests both use it.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    /**
     * Shared by every install's ids.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        SharedPreferences store = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        // Only the first asking makes them; every later one gets the same id and token until the
        // app's storage is cleared.
        if (!store.contains("id")) {
            String id = random(16);
            // The token begins with the id and a colon. Stored at once with commit(), so a second
            // asking finds them. 16 bytes give 22 characters, 96 bytes 128.
            store.edit().putString("id", id).putString("token", id + ":" + random(96)).commit();
        }
        String id = store.getString("id", null);
        String token = store.getString("token", null);
        // Already complete, so listeners run without waiting.
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        RANDOM.nextBytes(value);
        // URL-safe, without padding or line breaks.
        return Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
