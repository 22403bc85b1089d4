/*
 * Binds the video component layout, a LinearLayout root holding title, subtitle and footer text
 * views and a VideoPlayer, and exposes each as a final public field. inflate builds the root
 * without attaching it, adds it to the parent only when asked, and then hands it to bind. bind
 * looks up each child by id and constructs the binding only once all four have been found;
 * otherwise it throws.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.VideoPlayer;

public final class LanguageFocusVideoComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView footerTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final VideoPlayer videoPlayer;

  private LanguageFocusVideoComponentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView footerTextView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView, @NonNull VideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.footerTextView = footerTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFocusVideoComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFocusVideoComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; the optional addView
    // below performs the actual attaching.
    View root = inflater.inflate(R.layout.language_focus_video_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFocusVideoComponentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view that
    // was not found. If both footerTextView and titleTextView are absent, the footer check runs
    // first and its name appears in the error.
    missingId: {
      id = R.id.footerTextView;
      TextView footerTextView = rootView.findViewById(id);
      if (footerTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      VideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new LanguageFocusVideoComponentBinding((LinearLayout) rootView, footerTextView,
          subtitleTextView, titleTextView, videoPlayer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
