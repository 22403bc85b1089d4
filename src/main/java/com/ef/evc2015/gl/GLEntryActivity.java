/*
 * When the activity is created, it reads the join request and the freeze deadline from the intent,
 * builds the web service and sends the first join at once. joinClass enqueues one asynchronous
 * call, and its callback moves on in one of four ways: into the classroom, a delayed retry, the
 * network dialog or the no-spots dialog. The cancelled flag, joinCall and the handler hold the
 * state that the callbacks and cancelJoin share. cancelJoin and onDestroy clear pending retries,
 * and callbacks check cancelled and isFinishing, so nothing runs after the user leaves.
 */
package com.ef.evc2015.gl;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ef.evc.classroom.dialogs.AbstractDialogListener;
import com.ef.evc.classroom.main.EnterClassParams;
import com.ef.evc2015.BaseWebService;
import com.ef.evc2015.adapter.ClassroomAdapter;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.databinding.ActivityGlEntryBinding;
import com.ef.evc2015.duplication.BaseActivity;
import com.ef.evc2015.gl.web.CancelJoinGLClassRequest;
import com.ef.evc2015.gl.web.GLWebService;
import com.ef.evc2015.gl.web.JoinGLClassRequest;
import com.ef.evc2015.gl.web.JoinGLClassResponse;
import com.ef.evc2015.retrofit.RetrofitManager;
import com.ef.evc2015.user.User;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.Utils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Joins a group class: sends the join request built by GLFragment (extra "glJoinClassRequestBody")
 * while "assigning a teacher" is shown, asks again while the server reports the seat is being
 * prepared (until the class freezes, extra "glSecondsToClassFreeze"), then opens the classroom
 * with the access key and attendance token the server returns.
 */
public class GLEntryActivity extends BaseActivity {
    private static final String TAG = GLEntryActivity.class.getSimpleName();

    public static final String EXTRA_JOIN_CLASS_REQUEST_BODY = "glJoinClassRequestBody";
    /**
     * The extra is in seconds, and a missing extra reads as 0, so the deadline is then the
     * creation time and a waiting-seat answer is never retried.
     */
    public static final String EXTRA_SECONDS_TO_CLASS_FREEZE = "glSecondsToClassFreeze";

    /**
     * The activity finishes right after launching the classroom, so this request code is only
     * passed on.
     */
    private static final int REQUEST_CODE_CLASSROOM = 10000;
    /**
     * Milliseconds between two join requests while the server is still preparing a seat.
     */
    private static final long JOIN_RETRY_INTERVAL = 3000;

    private ActivityGlEntryBinding binding;
    private GLWebService glWebService;
    private JoinGLClassRequest joinClassRequest;
    /**
     * Wall-clock deadline in milliseconds, compared with System.currentTimeMillis before each
     * retry.
     */
    private long classFreezeTime;
    /**
     * Holds the latest join call so cancelJoin can cancel it in flight; every retry replaces it.
     */
    private Call<JoinGLClassResponse> joinCall;
    /**
     * Created with no explicit Looper, so it posts to the thread that builds the activity, and
     * delayed retries run there.
     */
    private final Handler handler = new Handler();
    /**
     * Set only in cancelJoin and never reset; join callbacks arriving later are ignored.
     */
    private boolean cancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGlEntryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The same request object is resent on every retry and mutated there through setIsUpdate.
        joinClassRequest = new Gson().fromJson(getIntent().getStringExtra(EXTRA_JOIN_CLASS_REQUEST_BODY), JoinGLClassRequest.class);
        // Example: an extra of 90 gives a deadline of now plus 90000 ms.
        classFreezeTime = System.currentTimeMillis()
                + getIntent().getLongExtra(EXTRA_SECONDS_TO_CLASS_FREEZE, 0) * 1000;
        glWebService = RetrofitManager.build(User.getCurrentUser().getEtownDomain(), 60).create(GLWebService.class);

        binding.tvAssigningTeacherCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelJoin();
            }
        });
        // The first join goes out immediately, with no delay.
        joinClass();
    }

    /**
     * Taken from the first class category only; with a null or empty array it is null. It feeds
     * both the classroom params and the cancel request.
     */
    private String getServerCode() {
        if (joinClassRequest.classCategories != null && joinClassRequest.classCategories.length > 0) {
            return joinClassRequest.classCategories[0].evcServer;
        }
        return null;
    }

    private void joinClass() {
        // The dialogs hide this message, so it is shown again here for a retry started from the
        // network dialog.
        binding.layoutAssigningTeacherMsg.setVisibility(View.VISIBLE);
        // The URL comes from the user's bootstrap, and the auth header is read again for each
        // call.
        joinCall = glWebService.joinGLClass(User.getCurrentUser().bootstrapResponse.etownApi.joinGroupLessonClassUrl,
                User.getCurrentUser().getAuthenticationHeader(), joinClassRequest);
        joinCall.enqueue(new Callback<JoinGLClassResponse>() {
            @Override
            public void onResponse(Call<JoinGLClassResponse> call, Response<JoinGLClassResponse> response) {
                // Stops a late answer from opening a dialog or the classroom once the user has
                // cancelled or the activity is closing.
                if (cancelled || isFinishing()) {
                    return;
                }
                // An invalid token logs the user out instead of showing any dialog.
                if (response.code() == BaseWebService.INVALID_TOKEN) {
                    Utils.logoutAndGoLogin(GLEntryActivity.this, true);
                    return;
                }
                JoinGLClassResponse body = response.body();
                // Any non-success HTTP status or an empty body is treated as a network issue,
                // which offers a retry.
                if (response.code() != GLWebService.HTTP_STATUS_SUCCESS || body == null) {
                    showNetworkIssueDialog();
                } else if (body.errorCode == JoinGLClassResponse.ERROR_CODE_SUCCESS) {
                    // Success is checked before the waiting-seat case, so a seat wins at once.
                    enterClassroom(body);
                } else if (body.errorCode == JoinGLClassResponse.ERROR_CODE_WAITING_SEAT
                        && System.currentTimeMillis() < classFreezeTime) {
                    // Later requests update the pending join instead of starting a new one.
                    joinClassRequest.setIsUpdate(true);
                    // Waits JOIN_RETRY_INTERVAL before asking again; with a 90-second freeze that
                    // allows at most about 30 retries, fewer when requests are slow.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            joinClass();
                        }
                    }, JOIN_RETRY_INTERVAL);
                } else {
                    // Reached for any other error code, and for waiting-seat once the freeze
                    // deadline has passed.
                    Logger.i(TAG, "join GL class failed, errorCode: " + body.errorCode);
                    showNoClassSpotsDialog();
                }
            }

            @Override
            public void onFailure(Call<JoinGLClassResponse> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure, and this check keeps
                // cancelJoin's own cancel from raising the network dialog.
                if (cancelled || isFinishing()) {
                    return;
                }
                Logger.e(TAG, "join GL class failed: " + t.getMessage());
                showNetworkIssueDialog();
            }
        });
    }

    private void enterClassroom(JoinGLClassResponse response) {
        // The academic level is null when the request carries no student course.
        String academicLevel = joinClassRequest.studentCourse != null ? joinClassRequest.studentCourse.academicLevel : null;
        // The class id is passed as a string, and "GL" marks the class type for the classroom.
        EnterClassParams params = new EnterClassParams(User.getCurrentUser().getMemberId(),
                response.accessKey, response.attendanceToken, String.valueOf(response.classId), "GL",
                academicLevel, getServerCode());
        ClassroomAdapter.getInstance().launchClassroom(this, params, REQUEST_CODE_CLASSROOM);
        // Finishing here takes this screen out of the back stack, so leaving the classroom does
        // not return to the waiting screen.
        finish();
    }

    /**
     * Tells the server the student no longer waits for a seat, then closes.
     */
    private void cancelJoin() {
        // Set first, so any callback racing with the cancel is dropped.
        cancelled = true;
        // Removes a pending retry so joinClass cannot fire after cancelling.
        handler.removeCallbacksAndMessages(null);
        if (joinCall != null) {
            joinCall.cancel();
        }
        // The server is told without waiting for its answer; the result is only logged, and the
        // activity closes right away.
        glWebService.cancelJoinGLClass(User.getCurrentUser().bootstrapResponse.etownApi.cancelJoinGroupLessonClassUrl,
                User.getCurrentUser().getAuthenticationHeader(), new CancelJoinGLClassRequest(getServerCode()))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Logger.i(TAG, "cancel join GL class: " + response.code());
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Logger.i(TAG, "cancel join GL class failed: " + t.getMessage());
                    }
                });
        finish();
    }

    private void showNoClassSpotsDialog() {
        // The waiting message is hidden so only the dialog remains.
        binding.layoutAssigningTeacherMsg.setVisibility(View.GONE);
        createEvcDialog(this)
                .setIconVisibility(View.GONE)
                .setTitleVisibility(View.GONE)
                .setMsg(getBlurbString(BlurbEnum.GL_ENTRY_NO_CLASS_SPOTS_MSG))
                .setPositiveButton(getBlurbString(BlurbEnum.GL_ENTRY_NO_CLASS_SPOTS_OK))
                .setListener(new AbstractDialogListener() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        dialog.dismiss();
                        // Confirming closes the screen; this dialog offers no retry.
                        finish();
                    }
                })
                .show();
    }

    private void showNetworkIssueDialog() {
        binding.layoutAssigningTeacherMsg.setVisibility(View.GONE);
        createEvcDialog(this)
                .setIconVisibility(View.GONE)
                .setTitleVisibility(View.GONE)
                .setMsg(getBlurbString(BlurbEnum.GL_ENTRY_NETWORK_ISSUE_MSG))
                .setPositiveButton(getBlurbString(BlurbEnum.GL_ENTRY_NETWORK_ISSUE_RETRY))
                .setNegativeButton(getBlurbString(BlurbEnum.GL_ENTRY_NETWORK_ISSUE_CANCEL))
                .setListener(new AbstractDialogListener() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        dialog.dismiss();
                        // Retry resends the same request object, whose isUpdate may already be
                        // true from earlier waits.
                        joinClass();
                    }

                    @Override
                    public void onNegative(Dialog dialog) {
                        dialog.dismiss();
                        // Declining goes through cancelJoin, so the server is told as well.
                        cancelJoin();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish: it cancels the join and notifies the server.
        cancelJoin();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending retry so joinClass is not called on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
