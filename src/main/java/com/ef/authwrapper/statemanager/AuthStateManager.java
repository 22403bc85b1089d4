/*
 * Persists an AppAuth AuthState as one JSON string in a private SharedPreferences file; writes are
 * asynchronous and clearing wipes the whole file. readAuthState never returns null, because a
 * missing or unparsable entry yields a fresh AuthState.
 */
package com.ef.authwrapper.statemanager;

import android.content.Context;

import androidx.annotation.NonNull;

import net.openid.appauth.AuthState;

import org.json.JSONException;

public class AuthStateManager {

    private static final String AUTH_STATE_KEY = "stateJson";

    private static final String AUTH_STATE_FILE_NAME = "auth_file";

    public static void clearAuthState(Context context) {
        // commit() writes synchronously, so the file is already empty when this returns, unlike
        // the apply() used by writeAuthState.
        context.getSharedPreferences(AUTH_STATE_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @NonNull
    public static AuthState readAuthState(Context context) {
        AuthState authState;
        String stateJson = context.getSharedPreferences(AUTH_STATE_FILE_NAME, Context.MODE_PRIVATE)
                .getString(AUTH_STATE_KEY, null);



        // Unparsable JSON is left in storage and is replaced only by the next writeAuthState.
        if (stateJson != null) {
            try {
                authState = AuthState.jsonDeserialize(stateJson);
            } catch (JSONException je) {
                // start with a fresh authentication state.
                je.printStackTrace();
                authState = new AuthState();
            }
        } else {
            // start with a fresh authentication state.
            authState = new AuthState();
        }
        return authState;
    }

    public static void writeAuthState(@NonNull AuthState authState, Context context) {
        context.getSharedPreferences(AUTH_STATE_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(AUTH_STATE_KEY, authState.jsonSerializeString())
                .apply();
    }
}
