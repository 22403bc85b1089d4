/*
 * Binds the views of the activity_rtc_check2 layout to typed final fields, so callers reach each
 * view without repeated findViewById calls. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or call bind directly on a view tree that is
 * already inflated. bind looks up every required id beneath the given root in a fixed order. On
 * the first id it cannot find, it throws a NullPointerException naming that id; otherwise it
 * passes all found views to the private constructor. Four ids point at included layouts, which are
 * wrapped in their own binding types instead of being stored as plain views.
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
 * Instances are fixed holders: every field is final and set once in the constructor, and nothing
 * here queries the view tree again after bind.
 */
public final class ActivityRtcCheck2Binding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed through getRoot; bind requires it to
   * be a RelativeLayout.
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
   * Holds the binding of the included layout under id popupNotificationLayout, not the raw view,
   * so its child views are reached through this object.
   */
  @NonNull
  public final PopupNotificationBinding popupNotificationLayout;

  @NonNull
  public final ProgressBar progressbarCheckProgress;

  @NonNull
  public final RelativeLayout remoteContainer;

  /**
   * Same object as root, because bind fills both from the one view passed to it; this public field
   * is the layout's top view under a second name.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BlurbTextView tvGotIt;

  /**
   * Each of the three tvMicFailedMsgLine fields is a binding of an included layout of the same
   * type, one per id tv_mic_failed_msg_line_1 to tv_mic_failed_msg_line_3.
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
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The parameter order must match the call at the end of bind, since many arguments
   * share a type and a swapped pair would still compile.
   */
  private ActivityRtcCheck2Binding(@NonNull RelativeLayout root,
      @NonNull FrameLayout baseContainer, @NonNull RelativeLayout header,
      @NonNull ImageView imgBack, @NonNull ImageView imgMicAnimation,
      @NonNull ImageView imgMicFailed, @NonNull ImageView imgMicNormal,
      @NonNull LinearLayout layoutMicFailedMsg, @NonNull RelativeLayout layoutMicFailedMsgDetail,
      @NonNull RelativeLayout layoutStatusCheckSucceed,
      @NonNull LinearLayout layoutStatusCheckSucceedEnd, @NonNull LinearLayout layoutStatusChecking,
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
      @NonNull BlurbTextView tvMicFailedRecheck, @NonNull BlurbTextView tvStatusCheckSucceedLine1,
      @NonNull BlurbTextView tvStatusHeader, @NonNull BlurbTextView tvStatusMicWorkCameraFailLine1,
      @NonNull BlurbTextView tvStatusMicWorkCheckCameraLine1) {
    this.root = root;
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the top view that bind was given, the one to place on screen or add to a container.
    return root;
  }

  @NonNull
  public static ActivityRtcCheck2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtcCheck2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return the parent
    // rather than the layout's own top view, and bind needs the latter. The parent is still passed
    // so the root's layout params are built for that parent's type.
    View root = inflater.inflate(R.layout.activity_rtc_check2, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned object's root is the inflated view whether or
    // not it now sits in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRtcCheck2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block past its return. The code after the
    // block therefore runs only when some id was not found, and id still holds that id.
    missingId: {
      // Ids are checked in this order and the first missing one is reported; if both header and
      // img_back were absent, only header would appear in the exception.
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

      id = R.id.popupNotificationLayout;
      // Looked up as a plain View because its children are bound by the included layout's own
      // binding class rather than here.
      View popupNotificationLayout = rootView.findViewById(id);
      if (popupNotificationLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a real view.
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

      // The top view must be a RelativeLayout, or this cast throws ClassCastException. That
      // happens only once all earlier lookups have succeeded, since a missing id breaks out first.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

      id = R.id.tv_got_it;
      BlurbTextView tvGotIt = rootView.findViewById(id);
      if (tvGotIt == null) {
        break missingId;
      }

      id = R.id.tv_mic_failed_msg_line_1;
      // Like popupNotificationLayout, each message line is an included layout, fetched as a View
      // and then wrapped in its own binding.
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
      // Last required lookup; passing it means all thirty constructor arguments are in hand.
      BlurbTextView tvStatusMicWorkCheckCameraLine1 = rootView.findViewById(id);
      if (tvStatusMicWorkCheckCameraLine1 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument list follows the constructor's
      // parameter order exactly, and the cast of rootView here matches rootView1 above.
      return new ActivityRtcCheck2Binding((RelativeLayout) rootView, baseContainer, header,
          imgBack, imgMicAnimation, imgMicFailed, imgMicNormal, layoutMicFailedMsg,
          layoutMicFailedMsgDetail, layoutStatusCheckSucceed, layoutStatusCheckSucceedEnd,
          layoutStatusChecking, layoutStatusDetailContainer, layoutStatusMicWorkCameraFail,
          layoutStatusMicWorkCameraFailEnd, layoutStatusMicWorkCheckingCamera, localContainer,
          binding_popupNotificationLayout, progressbarCheckProgress, remoteContainer, rootView1,
          tvGotIt, binding_tvMicFailedMsgLine1, binding_tvMicFailedMsgLine2,
          binding_tvMicFailedMsgLine3, tvMicFailedRecheck, tvStatusCheckSucceedLine1, tvStatusHeader,
          tvStatusMicWorkCameraFailLine1, tvStatusMicWorkCheckCameraLine1);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing header yields a
    // message ending in id/header after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout lacking any of these ids is rejected when bind runs, instead of
    // yielding a binding with a null field that breaks later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
