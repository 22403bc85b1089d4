/*
 * Binds the view_gl_today_topic layout, whose root must be a RelativeLayout, to typed fields for a
 * topic image, a content container, and title, name and description texts. Both inflate overloads
 * end in bind. bind checks each child ID under the root in order and throws a NullPointerException
 * that names the first one missing. layoutTodayTopic is the root itself, so it and getRoot return
 * one object.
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
import com.ef.evc2015.view.FontTextView;

public final class ViewGlTodayTopicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgTopic;

  @NonNull
  public final RelativeLayout layoutTodayTopic;

  @NonNull
  public final LinearLayout layoutTodayTopicContent;

  @NonNull
  public final FontTextView tvTitle;

  @NonNull
  public final TextView tvTopicDescription;

  @NonNull
  public final TextView tvTopicName;

  private ViewGlTodayTopicBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgTopic,
      @NonNull RelativeLayout layoutTodayTopic, @NonNull LinearLayout layoutTodayTopicContent,
      @NonNull FontTextView tvTitle, @NonNull TextView tvTopicDescription,
      @NonNull TextView tvTopicName) {
    this.rootView = rootView;
    this.imgTopic = imgTopic;
    this.layoutTodayTopic = layoutTodayTopic;
    this.layoutTodayTopicContent = layoutTodayTopicContent;
    this.tvTitle = tvTitle;
    this.tvTopicDescription = tvTopicDescription;
    this.tvTopicName = tvTopicName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGlTodayTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back without container layout params, and the caller
    // must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGlTodayTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // false makes the inflater return this layout's root; with true it would return parent
    // instead. Attaching, when requested, is done by hand next and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_gl_today_topic, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGlTodayTopicBinding bind(@NonNull View rootView) {
    int id;
    // The label gives one failure path. id is set before each lookup, so a break carries the
    // missing ID to the throw.
    missingId: {
      id = R.id.img_topic;
      ImageView imgTopic = rootView.findViewById(id);
      if (imgTopic == null) {
        break missingId;
      }

      // Cast between lookups: a root of another type fails with ClassCastException only if
      // img_topic was found; otherwise the missing-ID exception is thrown first.
      RelativeLayout layoutTodayTopic = (RelativeLayout) rootView;

      id = R.id.layout_today_topic_content;
      LinearLayout layoutTodayTopicContent = rootView.findViewById(id);
      if (layoutTodayTopicContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_topic_description;
      TextView tvTopicDescription = rootView.findViewById(id);
      if (tvTopicDescription == null) {
        break missingId;
      }

      id = R.id.tv_topic_name;
      TextView tvTopicName = rootView.findViewById(id);
      if (tvTopicName == null) {
        break missingId;
      }

      return new ViewGlTodayTopicBinding((RelativeLayout) rootView, imgTopic, layoutTodayTopic,
          layoutTodayTopicContent, tvTitle, tvTopicDescription, tvTopicName);
    }
    // The name is in package:type/entry form; for example, it ends in id/tv_topic_name when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
