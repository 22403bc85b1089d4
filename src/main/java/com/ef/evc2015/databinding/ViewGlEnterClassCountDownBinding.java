/*
 * Inflates the view_gl_enter_class_count_down layout, or wraps an already inflated copy, and
 * exposes its child views as typed final fields. Both inflate overloads end in bind. bind looks up
 * each required child under the root and builds an instance only when every one is found. The root
 * must be a LinearLayout, and bind stores it both as the private root and as the public
 * vEnterclassCountdown field. A missing child ends binding with a NullPointerException that names
 * the first absent ID, so a caller gets either a fully filled object or none.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;
import com.ef.evc2015.view.TimePartView;

public final class ViewGlEnterClassCountDownBinding implements ViewBinding {
  /**
   * Holds the view that bind received; getRoot returns it, and it is the object a caller adds to a
   * hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDurationIcon;

  @NonNull
  public final RelativeLayout layoutCountdown;

  @NonNull
  public final LinearLayout layoutCountdownTimes;

  @NonNull
  public final LinearLayout layoutDuration;

  @NonNull
  public final LinearLayout layoutEnterClass;

  /**
   * Hour, minute and second parts are found under three separate IDs, so each of these fields
   * refers to a different view.
   */
  @NonNull
  public final TimePartView timePartViewHour;

  @NonNull
  public final TimePartView timePartViewMinute;

  @NonNull
  public final TimePartView timePartViewSecond;

  @NonNull
  public final BlurbTextView tvDuraion;

  @NonNull
  public final BlurbTextView tvEnterClass;

  @NonNull
  public final TextView tvTermConditions;

  /**
   * Not a child: bind passes the same cast root for this field and for rootView, so both refer to
   * one LinearLayout.
   */
  @NonNull
  public final LinearLayout vEnterclassCountdown;

  private ViewGlEnterClassCountDownBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgDurationIcon, @NonNull RelativeLayout layoutCountdown,
      @NonNull LinearLayout layoutCountdownTimes, @NonNull LinearLayout layoutDuration,
      @NonNull LinearLayout layoutEnterClass, @NonNull TimePartView timePartViewHour,
      @NonNull TimePartView timePartViewMinute, @NonNull TimePartView timePartViewSecond,
      @NonNull BlurbTextView tvDuraion, @NonNull BlurbTextView tvEnterClass,
      @NonNull TextView tvTermConditions, @NonNull LinearLayout vEnterclassCountdown) {
    this.rootView = rootView;
    this.imgDurationIcon = imgDurationIcon;
    this.layoutCountdown = layoutCountdown;
    this.layoutCountdownTimes = layoutCountdownTimes;
    this.layoutDuration = layoutDuration;
    this.layoutEnterClass = layoutEnterClass;
    this.timePartViewHour = timePartViewHour;
    this.timePartViewMinute = timePartViewMinute;
    this.timePartViewSecond = timePartViewSecond;
    this.tvDuraion = tvDuraion;
    this.tvEnterClass = tvEnterClass;
    this.tvTermConditions = tvTermConditions;
    this.vEnterclassCountdown = vEnterclassCountdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlEnterClassCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlEnterClassCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Always false here, because with true the inflater would return parent instead of the
    // layout's own root, which bind needs; any attaching is done explicitly below.
    View root = inflater.inflate(R.layout.view_gl_enter_class_count_down, parent, false);
    if (attachToRoot) {
      // Only reached when attachToRoot is true, so that call requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlEnterClassCountDownBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one failure exit. Each failed lookup breaks out with id still
    // holding the ID that was not found, and control falls through to the throw below.
    missingId: {
      // Lookups run in a fixed order and stop at the first absent view, so only that ID is
      // reported even if later ones are missing too.
      id = R.id.img_duration_icon;
      ImageView imgDurationIcon = rootView.findViewById(id);
      if (imgDurationIcon == null) {
        break missingId;
      }

      id = R.id.layout_countdown;
      RelativeLayout layoutCountdown = rootView.findViewById(id);
      if (layoutCountdown == null) {
        break missingId;
      }

      id = R.id.layout_countdown_times;
      LinearLayout layoutCountdownTimes = rootView.findViewById(id);
      if (layoutCountdownTimes == null) {
        break missingId;
      }

      id = R.id.layout_duration;
      LinearLayout layoutDuration = rootView.findViewById(id);
      if (layoutDuration == null) {
        break missingId;
      }

      id = R.id.layout_enter_class;
      LinearLayout layoutEnterClass = rootView.findViewById(id);
      if (layoutEnterClass == null) {
        break missingId;
      }

      // findViewById searches the root and every descendant, so these views may sit at any depth
      // below it.
      id = R.id.timePartView_hour;
      TimePartView timePartViewHour = rootView.findViewById(id);
      if (timePartViewHour == null) {
        break missingId;
      }

      id = R.id.timePartView_minute;
      TimePartView timePartViewMinute = rootView.findViewById(id);
      if (timePartViewMinute == null) {
        break missingId;
      }

      id = R.id.timePartView_second;
      TimePartView timePartViewSecond = rootView.findViewById(id);
      if (timePartViewSecond == null) {
        break missingId;
      }

      id = R.id.tv_duraion;
      BlurbTextView tvDuraion = rootView.findViewById(id);
      if (tvDuraion == null) {
        break missingId;
      }

      id = R.id.tv_enter_class;
      BlurbTextView tvEnterClass = rootView.findViewById(id);
      if (tvEnterClass == null) {
        break missingId;
      }

      id = R.id.tv_term_conditions;
      TextView tvTermConditions = rootView.findViewById(id);
      if (tvTermConditions == null) {
        break missingId;
      }

      // Cast rather than looked up, so a root that is not a LinearLayout fails with
      // ClassCastException, not with the missing-ID exception.
      LinearLayout vEnterclassCountdown = (LinearLayout) rootView;

      return new ViewGlEnterClassCountDownBinding((LinearLayout) rootView, imgDurationIcon,
          layoutCountdown, layoutCountdownTimes, layoutDuration, layoutEnterClass,
          timePartViewHour, timePartViewMinute, timePartViewSecond, tvDuraion, tvEnterClass,
          tvTermConditions, vEnterclassCountdown);
    }
    // Turns the int ID into a package:type/entry resource name; for example, a missing
    // tv_enter_class gives a message ending in id/tv_enter_class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
