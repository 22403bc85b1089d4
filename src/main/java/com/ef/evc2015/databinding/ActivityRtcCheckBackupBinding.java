/*
 * Wraps the views of the activity_rtc_check_backup layout in one object, with a typed final field
 * for each child view that has an id. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated tree to bind. Both paths end in bind, which looks up
 * each id once and hands the results to the private constructor. The references are fixed when
 * bind runs. If any listed id is missing, no binding is built and a NullPointerException names the
 * missing resource.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

/**
 * Instances come only from bind, because the constructor is private. Every public field is
 * therefore non-null once an instance exists.
 */
public final class ActivityRtcCheckBackupBinding implements ViewBinding {
    /**
     * Backs getRoot. It holds the same RelativeLayout object as the public rootView field, because
     * bind passes rootLayout to both parameters.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final FrameLayout baseContainer;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgMicAnimation;

    @NonNull
    public final ImageView imgMicFailed;

    @NonNull
    public final ImageView imgMicNormal;

    @NonNull
    public final RelativeLayout layoutMicFailedMsgDetail;

    @NonNull
    public final RelativeLayout layoutStatusCheckSucceed;

    @NonNull
    public final LinearLayout layoutStatusCheckSucceedEnd;

    @NonNull
    public final LinearLayout layoutStatusChecking;

    @NonNull
    public final FrameLayout layoutStatusDetailContainer;

    @NonNull
    public final RelativeLayout layoutStatusMicWorkCameraFail;

    @NonNull
    public final LinearLayout layoutStatusMicWorkCameraFailEnd;

    @NonNull
    public final RelativeLayout layoutStatusMicWorkCheckingCamera;

    @NonNull
    public final RelativeLayout localContainer;

    /**
     * Holds a nested binding rather than a plain view. Views inside the included popup layout are
     * reached through this object, not through fields of this class.
     */
    @NonNull
    public final PopupNotificationBinding popupNotificationLayout;

    @NonNull
    public final ProgressBar progressbarCheckProgress;

    @NonNull
    public final RelativeLayout remoteContainer;

    /**
     * Same reference as root. It is exposed as a public field alongside getRoot, so both ways of
     * reaching the top-level layout give the identical view.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final BlurbTextView tvGotIt;

    @NonNull
    public final BlurbTextView tvMicFailedMsg;

    @NonNull
    public final BlurbTextView tvMicFailedRecheck;

    @NonNull
    public final BlurbTextView tvStatusCheckSucceedLine1;

    @NonNull
    public final BlurbTextView tvStatusHeader;

    @NonNull
    public final BlurbTextView tvStatusMicWorkCameraFailLine1;

    @NonNull
    public final BlurbTextView tvStatusMicWorkCheckCameraLine1;

    /**
     * Only stores references and does no lookups or checks. Non-null is guaranteed by bind, which
     * reaches this call only after every lookup has succeeded.
     */
    private ActivityRtcCheckBackupBinding(@NonNull RelativeLayout root,
            @NonNull FrameLayout baseContainer, @NonNull RelativeLayout header,
            @NonNull ImageView imgBack, @NonNull ImageView imgMicAnimation,
            @NonNull ImageView imgMicFailed, @NonNull ImageView imgMicNormal,
            @NonNull RelativeLayout layoutMicFailedMsgDetail,
            @NonNull RelativeLayout layoutStatusCheckSucceed,
            @NonNull LinearLayout layoutStatusCheckSucceedEnd,
            @NonNull LinearLayout layoutStatusChecking,
            @NonNull FrameLayout layoutStatusDetailContainer,
            @NonNull RelativeLayout layoutStatusMicWorkCameraFail,
            @NonNull LinearLayout layoutStatusMicWorkCameraFailEnd,
            @NonNull RelativeLayout layoutStatusMicWorkCheckingCamera,
            @NonNull RelativeLayout localContainer,
            @NonNull PopupNotificationBinding popupNotificationLayout,
            @NonNull ProgressBar progressbarCheckProgress,
            @NonNull RelativeLayout remoteContainer, @NonNull RelativeLayout rootView,
            @NonNull BlurbTextView tvGotIt,
            @NonNull BlurbTextView tvMicFailedMsg, @NonNull BlurbTextView tvMicFailedRecheck,
            @NonNull BlurbTextView tvStatusCheckSucceedLine1,
            @NonNull BlurbTextView tvStatusHeader,
            @NonNull BlurbTextView tvStatusMicWorkCameraFailLine1,
            @NonNull BlurbTextView tvStatusMicWorkCheckCameraLine1) {
        this.root = root;
        this.baseContainer = baseContainer;
        this.header = header;
        this.imgBack = imgBack;
        this.imgMicAnimation = imgMicAnimation;
        this.imgMicFailed = imgMicFailed;
        this.imgMicNormal = imgMicNormal;
        this.layoutMicFailedMsgDetail = layoutMicFailedMsgDetail;
        this.layoutStatusCheckSucceed = layoutStatusCheckSucceed;
        this.layoutStatusCheckSucceedEnd = layoutStatusCheckSucceedEnd;
        this.layoutStatusChecking = layoutStatusChecking;
        this.layoutStatusDetailContainer = layoutStatusDetailContainer;
        this.layoutStatusMicWorkCameraFail = layoutStatusMicWorkCameraFail;
        this.layoutStatusMicWorkCameraFailEnd = layoutStatusMicWorkCameraFailEnd;
        this.layoutStatusMicWorkCheckingCamera = layoutStatusMicWorkCheckingCamera;
        this.localContainer = localContainer;
        this.popupNotificationLayout = popupNotificationLayout;
        this.progressbarCheckProgress = progressbarCheckProgress;
        this.remoteContainer = remoteContainer;
        this.rootView = rootView;
        this.tvGotIt = tvGotIt;
        this.tvMicFailedMsg = tvMicFailedMsg;
        this.tvMicFailedRecheck = tvMicFailedRecheck;
        this.tvStatusCheckSucceedLine1 = tvStatusCheckSucceedLine1;
        this.tvStatusHeader = tvStatusHeader;
        this.tvStatusMicWorkCameraFailLine1 = tvStatusMicWorkCameraFailLine1;
        this.tvStatusMicWorkCheckCameraLine1 = tvStatusMicWorkCheckCameraLine1;
    }

    /**
     * Returns the top-level RelativeLayout that bind received. It is the view an activity would
     * pass to setContentView, or that inflate added to a parent.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching. The inflated root therefore gets no layout
     * parameters from a container, and the caller decides where the view goes.
     */
    @NonNull
    public static ActivityRtcCheckBackupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a parent, the parent is used to build the root's layout parameters. The root is added
     * to that parent only when attachToParent is true.
     */
    @NonNull
    public static ActivityRtcCheckBackupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attaching even when attachToParent is true. LayoutInflater.inflate
        // returns the parent itself when asked to attach, and bind needs the inflated layout root
        // instead.
        View root = inflater.inflate(R.layout.activity_rtc_check_backup, parent, false);
        // Adding the child here, after inflation, keeps root pointing at the inflated view. The
        // returned binding then wraps the layout and not the container.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end here, so lookup rules and the missing-view error are the same
        // whichever entry point is used.
        return bind(root);
    }

    /**
     * Takes a tree that is already inflated, for example one built by a fragment or an adapter.
     * findViewById searches the given view and its descendants. Each result is cast to its
     * declared field type on assignment, so a view with the right id but a different class raises
     * ClassCastException rather than the null path.
     */
    @NonNull
    public static ActivityRtcCheckBackupBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so the error below can name the first missing view.
        int id;
        // Every null check breaks out of this labeled block to the error code after it. Only a run
        // in which all lookups succeed reaches the return inside, so the code after the block runs
        // only on failure.
        missingId: {
            id = R.id.baseContainer;
            // Lookups run in a fixed order and stop at the first null. For example, if header is
            // absent but baseContainer is present, id holds R.id.header when the block exits, and
            // the message names header.
            FrameLayout baseContainer = rootView.findViewById(id);
            if (baseContainer == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.img_back;
            ImageView imgBack = rootView.findViewById(id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.img_mic_animation;
            ImageView imgMicAnimation = rootView.findViewById(id);
            if (imgMicAnimation == null) {
                break missingId;
            }

            id = R.id.img_mic_failed;
            ImageView imgMicFailed = rootView.findViewById(id);
            if (imgMicFailed == null) {
                break missingId;
            }

            id = R.id.img_mic_normal;
            ImageView imgMicNormal = rootView.findViewById(id);
            if (imgMicNormal == null) {
                break missingId;
            }

            id = R.id.layout_mic_failed_msg_detail;
            RelativeLayout layoutMicFailedMsgDetail = rootView.findViewById(id);
            if (layoutMicFailedMsgDetail == null) {
                break missingId;
            }

            id = R.id.layout_status_check_succeed;
            RelativeLayout layoutStatusCheckSucceed = rootView.findViewById(id);
            if (layoutStatusCheckSucceed == null) {
                break missingId;
            }

            id = R.id.layout_status_check_succeed_end;
            LinearLayout layoutStatusCheckSucceedEnd = rootView.findViewById(id);
            if (layoutStatusCheckSucceedEnd == null) {
                break missingId;
            }

            id = R.id.layout_status_checking;
            LinearLayout layoutStatusChecking = rootView.findViewById(id);
            if (layoutStatusChecking == null) {
                break missingId;
            }

            id = R.id.layout_status_detail_container;
            FrameLayout layoutStatusDetailContainer = rootView.findViewById(id);
            if (layoutStatusDetailContainer == null) {
                break missingId;
            }

            id = R.id.layout_status_mic_work_camera_fail;
            RelativeLayout layoutStatusMicWorkCameraFail = rootView.findViewById(id);
            if (layoutStatusMicWorkCameraFail == null) {
                break missingId;
            }

            id = R.id.layout_status_mic_work_camera_fail_end;
            LinearLayout layoutStatusMicWorkCameraFailEnd = rootView.findViewById(id);
            if (layoutStatusMicWorkCameraFailEnd == null) {
                break missingId;
            }

            id = R.id.layout_status_mic_work_checking_camera;
            RelativeLayout layoutStatusMicWorkCheckingCamera = rootView.findViewById(id);
            if (layoutStatusMicWorkCheckingCamera == null) {
                break missingId;
            }

            id = R.id.local_container;
            RelativeLayout localContainer = rootView.findViewById(id);
            if (localContainer == null) {
                break missingId;
            }

            id = R.id.popupNotificationLayout;
            // Looked up as a plain View because the id marks an included layout. The typed wrapper
            // comes from the nested binding class below.
            View popupNotificationLayout = rootView.findViewById(id);
            if (popupNotificationLayout == null) {
                break missingId;
            }
            // Runs only after the null check above, so PopupNotificationBinding.bind always
            // receives a found view. Its result is what the popupNotificationLayout field stores.
            PopupNotificationBinding bindingPopupNotificationLayout = PopupNotificationBinding.bind(popupNotificationLayout);

            id = R.id.progressbar_check_progress;
            ProgressBar progressbarCheckProgress = rootView.findViewById(id);
            if (progressbarCheckProgress == null) {
                break missingId;
            }

            id = R.id.remote_container;
            RelativeLayout remoteContainer = rootView.findViewById(id);
            if (remoteContainer == null) {
                break missingId;
            }

            // The top-level view is not looked up by id; the argument itself is cast. A tree whose
            // root is not a RelativeLayout fails here with ClassCastException. That cast is
            // reached only if all earlier lookups succeeded.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.tv_got_it;
            BlurbTextView tvGotIt = rootView.findViewById(id);
            if (tvGotIt == null) {
                break missingId;
            }

            id = R.id.tv_mic_failed_msg;
            BlurbTextView tvMicFailedMsg = rootView.findViewById(id);
            if (tvMicFailedMsg == null) {
                break missingId;
            }

            id = R.id.tv_mic_failed_recheck;
            BlurbTextView tvMicFailedRecheck = rootView.findViewById(id);
            if (tvMicFailedRecheck == null) {
                break missingId;
            }

            id = R.id.tv_status_check_succeed_line_1;
            BlurbTextView tvStatusCheckSucceedLine1 = rootView.findViewById(id);
            if (tvStatusCheckSucceedLine1 == null) {
                break missingId;
            }

            id = R.id.tv_status_header;
            BlurbTextView tvStatusHeader = rootView.findViewById(id);
            if (tvStatusHeader == null) {
                break missingId;
            }

            id = R.id.tv_status_mic_work_camera_fail_line_1;
            BlurbTextView tvStatusMicWorkCameraFailLine1 = rootView.findViewById(id);
            if (tvStatusMicWorkCameraFailLine1 == null) {
                break missingId;
            }

            id = R.id.tv_status_mic_work_check_camera_line_1;
            BlurbTextView tvStatusMicWorkCheckCameraLine1 = rootView.findViewById(id);
            if (tvStatusMicWorkCheckCameraLine1 == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter order exactly. Many
            // parameters share a type, such as RelativeLayout or BlurbTextView, so swapping two of
            // them would still compile while wiring the wrong views to fields.
            return new ActivityRtcCheckBackupBinding(rootLayout, baseContainer, header,
                imgBack, imgMicAnimation, imgMicFailed, imgMicNormal, layoutMicFailedMsgDetail,
                layoutStatusCheckSucceed, layoutStatusCheckSucceedEnd, layoutStatusChecking,
                layoutStatusDetailContainer, layoutStatusMicWorkCameraFail,
                layoutStatusMicWorkCameraFailEnd, layoutStatusMicWorkCheckingCamera, localContainer,
                bindingPopupNotificationLayout, progressbarCheckProgress, remoteContainer, rootLayout,
                tvGotIt, tvMicFailedMsg, tvMicFailedRecheck, tvStatusCheckSucceedLine1, tvStatusHeader,
                tvStatusMicWorkCameraFailLine1, tvStatusMicWorkCheckCameraLine1);
        }
        // Reached only through a break, so id is the first identifier whose lookup returned null.
        // It is turned into its full resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported as an exception instead of a binding with null fields. Callers never
        // get a partly filled object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
