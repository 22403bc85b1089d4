/*
 * Gives typed access to the views of a bookings screen layout whose root is a
 * MySwipeRefreshLayout. Both inflate methods build the view tree from the layout resource and pass
 * it to bind; bind can also be called on a tree that was inflated elsewhere. bind takes the root
 * itself as the swipe-refresh view and looks up 24 child views by id in a fixed order. It stops at
 * the first id it cannot find and throws a NullPointerException naming it. Every reference is
 * final and set once in the private constructor, so a binding stays tied to the one tree it was
 * built from.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.gl.BilingualAndAdobeInfoView;
import com.ef.evc2015.gl.EnterClassCountDownView;
import com.ef.evc2015.gl.GLSurveyEntryView;
import com.ef.evc2015.gl.RecordClassOptionView;
import com.ef.evc2015.gl.TodayTopicView;
import com.ef.evc2015.gl.VideoClassOptionView;
import com.ef.evc2015.gl.WeeklyScheduleView;
import com.ef.evc2015.view.BlurbTextView;
import com.ef.evc2015.view.MySwipeRefreshLayout;

public final class FragmentGlBookingsBinding implements ViewBinding {
  /**
   * Root of the tree returned by getRoot; bind stores the same object in swipeRefreshGl as well.
   */
  @NonNull
  private final MySwipeRefreshLayout rootView;

  @NonNull
  public final ImageView imgClassIsClosed;

  @NonNull
  public final ImageView imgNoClass;

  @NonNull
  public final ImageView imgNotEnoughCoupon;

  @NonNull
  public final LinearLayout layoutAvailableClassInfo;

  @NonNull
  public final RelativeLayout layoutClassIsClosed;

  @NonNull
  public final LinearLayout layoutLowerPart;

  @NonNull
  public final LinearLayout layoutMiddlePart;

  @NonNull
  public final LinearLayout layoutNoClassAvailable;

  @NonNull
  public final RelativeLayout layoutNotEnoughCoupon;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Not looked up by id: bind casts the root itself to this type, so this field and getRoot return
   * the same instance.
   */
  @NonNull
  public final MySwipeRefreshLayout swipeRefreshGl;

  @NonNull
  public final BlurbTextView tvAvailableClassLabel;

  @NonNull
  public final TextView tvAvailableClassNum;

  @NonNull
  public final BlurbTextView tvClassIsClosedDesc1;

  @NonNull
  public final BlurbTextView tvClassIsClosedTitle;

  @NonNull
  public final BlurbTextView tvNoClassTitle;

  @NonNull
  public final BlurbTextView tvNotEnoughCouponTitle;

  @NonNull
  public final BilingualAndAdobeInfoView vBilingualInfo;

  /**
   * Declared as a plain View, so a view of any class carrying this id satisfies the lookup in
   * bind.
   */
  @NonNull
  public final View vEmptyArea;

  @NonNull
  public final EnterClassCountDownView vEnterclassCountdown;

  @NonNull
  public final GLSurveyEntryView vGlSurveyEntry;

  @NonNull
  public final RecordClassOptionView vRecordClassOption;

  @NonNull
  public final VideoClassOptionView vTeacherVideoOption;

  @NonNull
  public final TodayTopicView vTodayTopicInfo;

  @NonNull
  public final WeeklyScheduleView vWeeklySchedule;

  /**
   * Private, so instances come only from bind, which null-checks every argument before calling;
   * the constructor itself only stores the references and checks nothing.
   */
  private FragmentGlBookingsBinding(@NonNull MySwipeRefreshLayout rootView,
      @NonNull ImageView imgClassIsClosed, @NonNull ImageView imgNoClass,
      @NonNull ImageView imgNotEnoughCoupon, @NonNull LinearLayout layoutAvailableClassInfo,
      @NonNull RelativeLayout layoutClassIsClosed, @NonNull LinearLayout layoutLowerPart,
      @NonNull LinearLayout layoutMiddlePart, @NonNull LinearLayout layoutNoClassAvailable,
      @NonNull RelativeLayout layoutNotEnoughCoupon, @NonNull ScrollView scrollView,
      @NonNull MySwipeRefreshLayout swipeRefreshGl, @NonNull BlurbTextView tvAvailableClassLabel,
      @NonNull TextView tvAvailableClassNum, @NonNull BlurbTextView tvClassIsClosedDesc1,
      @NonNull BlurbTextView tvClassIsClosedTitle, @NonNull BlurbTextView tvNoClassTitle,
      @NonNull BlurbTextView tvNotEnoughCouponTitle, @NonNull BilingualAndAdobeInfoView vBilingualInfo,
      @NonNull View vEmptyArea, @NonNull EnterClassCountDownView vEnterclassCountdown,
      @NonNull GLSurveyEntryView vGlSurveyEntry, @NonNull RecordClassOptionView vRecordClassOption,
      @NonNull VideoClassOptionView vTeacherVideoOption, @NonNull TodayTopicView vTodayTopicInfo,
      @NonNull WeeklyScheduleView vWeeklySchedule) {
    this.rootView = rootView;
    this.imgClassIsClosed = imgClassIsClosed;
    this.imgNoClass = imgNoClass;
    this.imgNotEnoughCoupon = imgNotEnoughCoupon;
    this.layoutAvailableClassInfo = layoutAvailableClassInfo;
    this.layoutClassIsClosed = layoutClassIsClosed;
    this.layoutLowerPart = layoutLowerPart;
    this.layoutMiddlePart = layoutMiddlePart;
    this.layoutNoClassAvailable = layoutNoClassAvailable;
    this.layoutNotEnoughCoupon = layoutNotEnoughCoupon;
    this.scrollView = scrollView;
    this.swipeRefreshGl = swipeRefreshGl;
    this.tvAvailableClassLabel = tvAvailableClassLabel;
    this.tvAvailableClassNum = tvAvailableClassNum;
    this.tvClassIsClosedDesc1 = tvClassIsClosedDesc1;
    this.tvClassIsClosedTitle = tvClassIsClosedTitle;
    this.tvNoClassTitle = tvNoClassTitle;
    this.tvNotEnoughCouponTitle = tvNotEnoughCouponTitle;
    this.vBilingualInfo = vBilingualInfo;
    this.vEmptyArea = vEmptyArea;
    this.vEnterclassCountdown = vEnterclassCountdown;
    this.vGlSurveyEntry = vGlSurveyEntry;
    this.vRecordClassOption = vRecordClassOption;
    this.vTeacherVideoOption = vTeacherVideoOption;
    this.vTodayTopicInfo = vTodayTopicInfo;
    this.vWeeklySchedule = vWeeklySchedule;
  }

  /**
   * Returns the root as MySwipeRefreshLayout rather than plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public MySwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the view is not attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentGlBookingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGlBookingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attachment is refused here and done by addView below, so the result is the layout's own root
    // rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_gl_bookings, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and only the first missing view is reported. For example, if
   * both img_no_class and scrollView are absent, the exception names img_no_class because its
   * check runs earlier.
   */
  @NonNull
  public static FragmentGlBookingsBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id to report it.
    int id;
    // Each break jumps to the error path after the block with id still holding the failed lookup;
    // the only normal way out is the return at the end of the block.
    missingId: {
      // id is reassigned before every lookup so that it names the view being searched for whenever
      // a break happens.
      id = R.id.img_class_is_closed;
      // findViewById searches the root and its descendants. A view found with this id but of
      // another class fails with ClassCastException at this assignment, not with the missing-view
      // exception.
      ImageView imgClassIsClosed = rootView.findViewById(id);
      if (imgClassIsClosed == null) {
        break missingId;
      }

      id = R.id.img_no_class;
      ImageView imgNoClass = rootView.findViewById(id);
      if (imgNoClass == null) {
        break missingId;
      }

      id = R.id.img_not_enough_coupon;
      ImageView imgNotEnoughCoupon = rootView.findViewById(id);
      if (imgNotEnoughCoupon == null) {
        break missingId;
      }

      id = R.id.layout_available_class_info;
      LinearLayout layoutAvailableClassInfo = rootView.findViewById(id);
      if (layoutAvailableClassInfo == null) {
        break missingId;
      }

      id = R.id.layout_class_is_closed;
      RelativeLayout layoutClassIsClosed = rootView.findViewById(id);
      if (layoutClassIsClosed == null) {
        break missingId;
      }

      id = R.id.layout_lower_part;
      LinearLayout layoutLowerPart = rootView.findViewById(id);
      if (layoutLowerPart == null) {
        break missingId;
      }

      id = R.id.layout_middle_part;
      LinearLayout layoutMiddlePart = rootView.findViewById(id);
      if (layoutMiddlePart == null) {
        break missingId;
      }

      id = R.id.layout_no_class_available;
      LinearLayout layoutNoClassAvailable = rootView.findViewById(id);
      if (layoutNoClassAvailable == null) {
        break missingId;
      }

      id = R.id.layout_not_enough_coupon;
      RelativeLayout layoutNotEnoughCoupon = rootView.findViewById(id);
      if (layoutNotEnoughCoupon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The root serves as this view, so it needs no lookup and no null check. A root that is not
      // a MySwipeRefreshLayout fails here with ClassCastException, unless an earlier lookup has
      // already broken out.
      MySwipeRefreshLayout swipeRefreshGl = (MySwipeRefreshLayout) rootView;

      id = R.id.tv_available_class_label;
      BlurbTextView tvAvailableClassLabel = rootView.findViewById(id);
      if (tvAvailableClassLabel == null) {
        break missingId;
      }

      id = R.id.tv_available_class_num;
      TextView tvAvailableClassNum = rootView.findViewById(id);
      if (tvAvailableClassNum == null) {
        break missingId;
      }

      id = R.id.tv_class_is_closed_desc_1;
      BlurbTextView tvClassIsClosedDesc1 = rootView.findViewById(id);
      if (tvClassIsClosedDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_class_is_closed_title;
      BlurbTextView tvClassIsClosedTitle = rootView.findViewById(id);
      if (tvClassIsClosedTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_class_title;
      BlurbTextView tvNoClassTitle = rootView.findViewById(id);
      if (tvNoClassTitle == null) {
        break missingId;
      }

      id = R.id.tv_not_enough_coupon_title;
      BlurbTextView tvNotEnoughCouponTitle = rootView.findViewById(id);
      if (tvNotEnoughCouponTitle == null) {
        break missingId;
      }

      id = R.id.v_bilingual_info;
      BilingualAndAdobeInfoView vBilingualInfo = rootView.findViewById(id);
      if (vBilingualInfo == null) {
        break missingId;
      }

      id = R.id.v_empty_area;
      View vEmptyArea = rootView.findViewById(id);
      if (vEmptyArea == null) {
        break missingId;
      }

      id = R.id.v_enterclass_countdown;
      EnterClassCountDownView vEnterclassCountdown = rootView.findViewById(id);
      if (vEnterclassCountdown == null) {
        break missingId;
      }

      id = R.id.v_gl_survey_entry;
      GLSurveyEntryView vGlSurveyEntry = rootView.findViewById(id);
      if (vGlSurveyEntry == null) {
        break missingId;
      }

      id = R.id.v_record_class_option;
      RecordClassOptionView vRecordClassOption = rootView.findViewById(id);
      if (vRecordClassOption == null) {
        break missingId;
      }

      id = R.id.v_teacher_video_option;
      VideoClassOptionView vTeacherVideoOption = rootView.findViewById(id);
      if (vTeacherVideoOption == null) {
        break missingId;
      }

      id = R.id.v_today_topic_info;
      TodayTopicView vTodayTopicInfo = rootView.findViewById(id);
      if (vTodayTopicInfo == null) {
        break missingId;
      }

      id = R.id.v_weekly_schedule;
      WeeklyScheduleView vWeeklySchedule = rootView.findViewById(id);
      if (vWeeklySchedule == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded, so all constructor arguments are non-null;
      // the root is cast again for the rootView field.
      return new FragmentGlBookingsBinding((MySwipeRefreshLayout) rootView, imgClassIsClosed,
          imgNoClass, imgNotEnoughCoupon, layoutAvailableClassInfo, layoutClassIsClosed,
          layoutLowerPart, layoutMiddlePart, layoutNoClassAvailable, layoutNotEnoughCoupon,
          scrollView, swipeRefreshGl, tvAvailableClassLabel, tvAvailableClassNum,
          tvClassIsClosedDesc1, tvClassIsClosedTitle, tvNoClassTitle, tvNotEnoughCouponTitle,
          vBilingualInfo, vEmptyArea, vEnterclassCountdown, vGlSurveyEntry, vRecordClassOption,
          vTeacherVideoOption, vTodayTopicInfo, vWeeklySchedule);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and nothing here catches it, so it propagates out of bind and out
    // of both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
