/*
 * Wraps the activity_rtc_check layout in an object that exposes each of its required views as a
 * typed, final field. The static inflate methods build the view tree from the layout resource and
 * pass its root to bind. bind looks up every field by resource ID, stops at the first one absent,
 * and otherwise hands them all to the private constructor. Three included layouts are held as
 * nested binding objects, each built by its own class's bind method. Once constructed, the object
 * holds no other state and its fields never change.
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
 * Instances come only from bind, so every field is non-null from the moment the object exists.
 * Callers reach views through these fields instead of calling findViewById themselves.
 */
public final class ActivityRtcCheckBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it with the same object as the public rootView field, so both
   * names refer to one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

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
  public final LinearLayout layoutMicFailedMsg;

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
   * The included popup is held as its own binding object rather than as a View, so its inner views
   * are reached through this field's members.
   */
  @NonNull
  public final PopupNotificationBinding popupNotificationLayout;

  @NonNull
  public final ProgressBar progressbarCheckProgress;

  @NonNull
  public final RelativeLayout remoteContainer;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BlurbTextView tvGotIt;

  /**
   * The three message lines share one binding type but are found under distinct IDs and bound
   * separately, so each holds its own views.
   */
  @NonNull
  public final WidgetRtcSequencedTextviewBinding tvMicFailedMsgLine1;

  @NonNull
  public final WidgetRtcSequencedTextviewBinding tvMicFailedMsgLine2;

  @NonNull
  public final WidgetRtcSequencedTextviewBinding tvMicFailedMsgLine3;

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
   * Only stores references; every lookup and null check has already happened in bind before this
   * runs.
   */
  private ActivityRtcCheckBinding(@NonNull RelativeLayout rootLayout,
      @NonNull FrameLayout baseContainer, @NonNull RelativeLayout header,
      @NonNull ImageView imgBack, @NonNull ImageView imgMicAnimation,
      @NonNull ImageView imgMicFailed, @NonNull ImageView imgMicNormal,
      @NonNull LinearLayout layoutMicFailedMsg, @NonNull RelativeLayout layoutMicFailedMsgDetail,
      @NonNull RelativeLayout layoutStatusCheckSucceed,
      @NonNull LinearLayout layoutStatusCheckSucceedEnd,
      @NonNull LinearLayout layoutStatusChecking,
      @NonNull FrameLayout layoutStatusDetailContainer,
      @NonNull RelativeLayout layoutStatusMicWorkCameraFail,
      @NonNull LinearLayout layoutStatusMicWorkCameraFailEnd,
      @NonNull RelativeLayout layoutStatusMicWorkCheckingCamera,
      @NonNull RelativeLayout localContainer, @NonNull PopupNotificationBinding popupNotificationLayout,
      @NonNull ProgressBar progressbarCheckProgress, @NonNull RelativeLayout remoteContainer,
      @NonNull RelativeLayout rootView, @NonNull BlurbTextView tvGotIt,
      @NonNull WidgetRtcSequencedTextviewBinding tvMicFailedMsgLine1,
      @NonNull WidgetRtcSequencedTextviewBinding tvMicFailedMsgLine2,
      @NonNull WidgetRtcSequencedTextviewBinding tvMicFailedMsgLine3,
      @NonNull BlurbTextView tvMicFailedRecheck,
      @NonNull BlurbTextView tvStatusCheckSucceedLine1,
      @NonNull BlurbTextView tvStatusHeader,
      @NonNull BlurbTextView tvStatusMicWorkCameraFailLine1,
      @NonNull BlurbTextView tvStatusMicWorkCheckCameraLine1) {
    this.rootLayout = rootLayout;
    this.baseContainer = baseContainer;
    this.header = header;
    this.imgBack = imgBack;
    this.imgMicAnimation = imgMicAnimation;
    this.imgMicFailed = imgMicFailed;
    this.imgMicNormal = imgMicNormal;
    this.layoutMicFailedMsg = layoutMicFailedMsg;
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
    this.tvMicFailedMsgLine1 = tvMicFailedMsgLine1;
    this.tvMicFailedMsgLine2 = tvMicFailedMsgLine2;
    this.tvMicFailedMsgLine3 = tvMicFailedMsgLine3;
    this.tvMicFailedRecheck = tvMicFailedRecheck;
    this.tvStatusCheckSucceedLine1 = tvStatusCheckSucceedLine1;
    this.tvStatusHeader = tvStatusHeader;
    this.tvStatusMicWorkCameraFailLine1 = tvStatusMicWorkCameraFailLine1;
    this.tvStatusMicWorkCheckCameraLine1 = tvStatusMicWorkCheckCameraLine1;
  }

  /**
   * Satisfies ViewBinding with the top-level RelativeLayout that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * and the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityRtcCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView
   * directly.
   */
  @NonNull
  public static ActivityRtcCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when asked to. Passing parent still lets the root's
    // layout attributes be resolved against that container.
    View root = inflater.inflate(R.layout.activity_rtc_check, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps bind receiving the layout's own root. Attaching
      // through the inflater would return the parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's top RelativeLayout. findViewById searches it and its
   * descendants, so a duplicated ID resolves to the first match found.
   */
  @NonNull
  public static ActivityRtcCheckBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one breaks out to report its ID.
    int id;
    // id is written before each lookup so that, after a break, it still names the view that
    // failed. For example, if baseContainer and header are present but img_back is not, the break
    // leaves id equal to R.id.img_back and no later lookups run.
    missingId: {
      id = R.id.baseContainer;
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

      id = R.id.layout_mic_failed_msg;
      LinearLayout layoutMicFailedMsg = rootView.findViewById(id);
      if (layoutMicFailedMsg == null) {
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

      // The include is fetched as a plain View because only its nested binding is kept. The null
      // check comes first, so a missing include is reported under this ID before the nested bind
      // is called.
      id = R.id.popupNotificationLayout;
      View popupNotificationLayout = rootView.findViewById(id);
      if (popupNotificationLayout == null) {
        break missingId;
      }
      PopupNotificationBinding binding_popupNotificationLayout = PopupNotificationBinding.bind(popupNotificationLayout);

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

      // The cast happens partway through, so a root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining IDs are checked. The same object later
      // becomes both rootLayout and rootView.
      RelativeLayout rootView0 = (RelativeLayout) rootView;

      id = R.id.tv_got_it;
      BlurbTextView tvGotIt = rootView.findViewById(id);
      if (tvGotIt == null) {
        break missingId;
      }

      // Each message line is found and wrapped the same way as the popup include, in the order 1,
      // 2, 3, so the lowest-numbered missing line is the one reported.
      id = R.id.tv_mic_failed_msg_line_1;
      View tvMicFailedMsgLine1 = rootView.findViewById(id);
      if (tvMicFailedMsgLine1 == null) {
        break missingId;
      }
      WidgetRtcSequencedTextviewBinding binding_tvMicFailedMsgLine1 = WidgetRtcSequencedTextviewBinding.bind(tvMicFailedMsgLine1);

      id = R.id.tv_mic_failed_msg_line_2;
      View tvMicFailedMsgLine2 = rootView.findViewById(id);
      if (tvMicFailedMsgLine2 == null) {
        break missingId;
      }
      WidgetRtcSequencedTextviewBinding binding_tvMicFailedMsgLine2 = WidgetRtcSequencedTextviewBinding.bind(tvMicFailedMsgLine2);

      id = R.id.tv_mic_failed_msg_line_3;
      View tvMicFailedMsgLine3 = rootView.findViewById(id);
      if (tvMicFailedMsgLine3 == null) {
        break missingId;
      }
      WidgetRtcSequencedTextviewBinding binding_tvMicFailedMsgLine3 = WidgetRtcSequencedTextviewBinding.bind(tvMicFailedMsgLine3);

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

      // Reached only when every lookup succeeded. Arguments go in constructor order, and since
      // many share a type such as RelativeLayout, a swapped pair would still compile.
      return new ActivityRtcCheckBinding((RelativeLayout) rootView, baseContainer, header, imgBack,
          imgMicAnimation, imgMicFailed, imgMicNormal, layoutMicFailedMsg,
          layoutMicFailedMsgDetail, layoutStatusCheckSucceed, layoutStatusCheckSucceedEnd,
          layoutStatusChecking, layoutStatusDetailContainer, layoutStatusMicWorkCameraFail,
          layoutStatusMicWorkCameraFailEnd, layoutStatusMicWorkCheckingCamera, localContainer,
          binding_popupNotificationLayout, progressbarCheckProgress, remoteContainer, rootView0,
          tvGotIt, binding_tvMicFailedMsgLine1, binding_tvMicFailedMsgLine2,
          binding_tvMicFailedMsgLine3, tvMicFailedRecheck, tvStatusCheckSucceedLine1, tvStatusHeader,
          tvStatusMicWorkCameraFailLine1, tvStatusMicWorkCheckCameraLine1);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:type/entry. In
    // the example above, it would end in id/img_back.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatch between layout and binding surfaces as a NullPointerException carrying that name.
    // It fails at bind time rather than at a view's first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
