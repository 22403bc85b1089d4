/*
 * Queues survey results and sends them when conditions allow. submitSurveyResult publishes a
 * result to the shared EventQueue on an IO thread, and the listener registered by subscribe
 * receives queued results through onTriggerEvent. That listener checks the network, then the
 * current user's bootstrap and login data, then that the result belongs to the logged-in member.
 * It next turns whole-number answers into integers and posts them through the new-house or the
 * regular client, chosen by account type. Its return code tells the queue whether the event is
 * done, failed or should wait.
 */
package com.ef.evc2015.survey;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ef.evc2015.EvcManager;
import com.ef.evc2015.eventqueue.EventListener;
import com.ef.evc2015.eventqueue.EventQueue;
import com.ef.evc2015.newhouse.web.NewHouseSurveyWebApiClient;
import com.ef.evc2015.user.User;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SurveyManager {

    public static void subscribe() {
        // Registers a new listener instance on every call.
        SurveyEventListener listener = new SurveyEventListener();
        EventQueue.getInstance().subscribe(listener);
    }

    private static boolean isNetworkAvailable() {
        Context context = EvcManager.Companion.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Checks only that an active network exists and reports itself available, not that the
        // server can be reached.
        if (netInfo != null && netInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Publishing runs on the IO scheduler and the main-thread subscriber does nothing, so callers
     * get no result back.
     */
    public static void submitSurveyResult(SurveyWebApiClient.SurveyResult event) {
        Observable<SurveyWebApiClient.SurveyResult> jPush = Observable.just(event);
        jPush.map(new Func1<SurveyWebApiClient.SurveyResult, Void>() {
            @Override
            public Void call(SurveyWebApiClient.SurveyResult event) {
                EventQueue.getInstance().publish(event);
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // nothing to do
            }
        });
    }

    private static final String TAG = "SurveyManager";

    private static class SurveyEventListener implements EventListener<SurveyWebApiClient.SurveyResult> {

        /**
         * Changes the map in place; a null or empty map is left as it is.
         */
        private void normalizeAnswers(Map<String, Object> answers) {
            if (answers == null || answers.size() <= 0) {
                return;
            }
            // Store whole-number doubles as integers
            for (String key : answers.keySet()) {
                Object value = answers.get(key);
                if (value instanceof Double) {
                    double doubleValue = (Double) value;
                    // e.g. 3.0 equals floor(3.0) and becomes the Integer 3, while 2.5 stays a
                    // Double; the int cast clamps large values, so 1e10 becomes 2147483647.
                    if (doubleValue == Math.floor(doubleValue)) {
                        answers.put(key, (int) doubleValue);
                    }
                }
            }
        }

        // Returns 0 when done or ignored, 1 when submitting failed, 2 to postpone
        @Override
        public int onTriggerEvent(SurveyWebApiClient.SurveyResult data) {
            // Network unavailable
            if (!isNetworkAvailable()) {
                Log.d(TAG, "Network unavailable, postpone current event.");
                return 2;
            }

            // Bootstrap info or login info missing
            if (User.getCurrentUser() == null ||
                    User.getCurrentUser().bootstrapResponse == null ||
                    User.getCurrentUser().loginResponse == null) {
                Log.d(TAG, "Missing bootstrap or login info, postpone current event.");
                return 2;
            }

            // A result recorded for another member, or with a null memberId, returns 0, so it is
            // dropped as done rather than retried.
            if (!User.getCurrentUser().getMemberId().equals(data.memberId)) {
                Log.w(TAG, "Member id does not match, ignore current event.");
                return 0;
            }

            Log.d(TAG, "Network available, submitting survey data to server.");

            String url = User.getCurrentUser().bootstrapResponse.etownApi.sendSurveyUrl;
            String etownDomain = User.getCurrentUser().getEtownDomain();

            // Runs before the client is chosen, so both clients send whole numbers as integers.
            normalizeAnswers(data.answers);

            // Call Web API
            if (User.getCurrentUser().getAccountType() == User.AccountType.NEW_HOUSE) {
                // The new-house client supplies the queue code itself, and nothing here catches
                // its exceptions.
                return NewHouseSurveyWebApiClient.submitSurveyResult(etownDomain, url, data);
            } else {
                // Regular accounts send the login token and session id as headers; a false result
                // or any exception maps to 1.
                String sessionId = User.getCurrentUser().loginResponse.sessionId;
                String token = User.getCurrentUser().loginResponse.token;
                try {
                    boolean result = SurveyWebApiClient.submitSurveyResult(etownDomain, url, token, sessionId, data);
                    return result ? 0 : 1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 1;
                }
            }
        }
    }
}
