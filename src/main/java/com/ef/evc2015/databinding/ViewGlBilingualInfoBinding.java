/*
 * Binds the bilingual-info layout, whose root is a LinearLayout, to its switch rows, the
 * no-bilingual-class container, a Switch and several text views, most of them of the custom
 * BlurbTextView type. inflate builds the tree from R.layout.view_gl_bilingual_info and passes it
 * to bind. bind looks up nine child views by id, takes the root itself as vBilingualInfo, and
 * builds the object only when every lookup succeeds; otherwise it throws with the first missing
 * id's name.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.BlurbTextView;

public final class ViewGlBilingualInfoBinding implements ViewBinding {
  /**
   * bind passes the same root object here and into the public vBilingualInfo field, so getRoot()
   * and vBilingualInfo are one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutBilingualSwitch;

  @NonNull
  public final RelativeLayout layoutBilingualSwitchTop;

  @NonNull
  public final LinearLayout layoutNoBilingualClass;

  @NonNull
  public final Switch switchBilingual;

  @NonNull
  public final BlurbTextView tvBilingualMsg;

  @NonNull
  public final TextView tvBilingualScheduleTips;

  @NonNull
  public final BlurbTextView tvBilingualTitle;

  @NonNull
  public final BlurbTextView tvIsAdobeClass;

  @NonNull
  public final BlurbTextView tvOnlyBilingualClass;

  @NonNull
  public final LinearLayout vBilingualInfo;

  private ViewGlBilingualInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutBilingualSwitch,
      @NonNull RelativeLayout layoutBilingualSwitchTop,
      @NonNull LinearLayout layoutNoBilingualClass, @NonNull Switch switchBilingual,
      @NonNull BlurbTextView tvBilingualMsg, @NonNull TextView tvBilingualScheduleTips,
      @NonNull BlurbTextView tvBilingualTitle, @NonNull BlurbTextView tvIsAdobeClass,
      @NonNull BlurbTextView tvOnlyBilingualClass, @NonNull LinearLayout vBilingualInfo) {
    this.rootView = rootView;
    this.layoutBilingualSwitch = layoutBilingualSwitch;
    this.layoutBilingualSwitchTop = layoutBilingualSwitchTop;
    this.layoutNoBilingualClass = layoutNoBilingualClass;
    this.switchBilingual = switchBilingual;
    this.tvBilingualMsg = tvBilingualMsg;
    this.tvBilingualScheduleTips = tvBilingualScheduleTips;
    this.tvBilingualTitle = tvBilingualTitle;
    this.tvIsAdobeClass = tvIsAdobeClass;
    this.tvOnlyBilingualClass = tvOnlyBilingualClass;
    this.vBilingualInfo = vBilingualInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlBilingualInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlBilingualInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the inflated root, not parent; attachToParent true requires
    // a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.view_gl_bilingual_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlBilingualInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // The nine child lookups run in field order, from layout_bilingual_switch to
    // tv_only_bilingual_class, and the first null breaks here to the error path.
    missingId: {
      id = R.id.layout_bilingual_switch;
      RelativeLayout layoutBilingualSwitch = rootView.findViewById(id);
      if (layoutBilingualSwitch == null) {
        break missingId;
      }

      id = R.id.layout_bilingual_switch_top;
      RelativeLayout layoutBilingualSwitchTop = rootView.findViewById(id);
      if (layoutBilingualSwitchTop == null) {
        break missingId;
      }

      id = R.id.layout_no_bilingual_class;
      LinearLayout layoutNoBilingualClass = rootView.findViewById(id);
      if (layoutNoBilingualClass == null) {
        break missingId;
      }

      id = R.id.switch_bilingual;
      Switch switchBilingual = rootView.findViewById(id);
      if (switchBilingual == null) {
        break missingId;
      }

      id = R.id.tv_bilingual_msg;
      // findViewById is generic, so the assignment compiles for the custom type; if the matching
      // view is not a BlurbTextView, the assignment throws ClassCastException instead of breaking.
      BlurbTextView tvBilingualMsg = rootView.findViewById(id);
      if (tvBilingualMsg == null) {
        break missingId;
      }

      id = R.id.tv_bilingual_schedule_tips;
      TextView tvBilingualScheduleTips = rootView.findViewById(id);
      if (tvBilingualScheduleTips == null) {
        break missingId;
      }

      id = R.id.tv_bilingual_title;
      BlurbTextView tvBilingualTitle = rootView.findViewById(id);
      if (tvBilingualTitle == null) {
        break missingId;
      }

      id = R.id.tv_is_adobe_class;
      BlurbTextView tvIsAdobeClass = rootView.findViewById(id);
      if (tvIsAdobeClass == null) {
        break missingId;
      }

      id = R.id.tv_only_bilingual_class;
      BlurbTextView tvOnlyBilingualClass = rootView.findViewById(id);
      if (tvOnlyBilingualClass == null) {
        break missingId;
      }

      // The root is used directly with no id lookup, so this field can never be reported missing;
      // the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout vBilingualInfo = (LinearLayout) rootView;

      // The root goes in twice: once for getRoot and once as vBilingualInfo.
      return new ViewGlBilingualInfoBinding((LinearLayout) rootView, layoutBilingualSwitch,
          layoutBilingualSwitchTop, layoutNoBilingualClass, switchBilingual, tvBilingualMsg,
          tvBilingualScheduleTips, tvBilingualTitle, tvIsAdobeClass, tvOnlyBilingualClass,
          vBilingualInfo);
    }
    // id holds the value from the failed lookup; for example, if only the switch is missing, the
    // message names switch_bilingual.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
