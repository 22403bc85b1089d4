/*
 * Binds the language_focus_audio_component layout: a RelativeLayout root holding a plain View
 * named dot, a speaker ImageView, the LinearLayout textLayout, and englishTextView and
 * localTextView. bind looks up the five children in a fixed order and builds the binding only when
 * all are found. Otherwise it throws, naming the first id it failed on. The inflate overloads
 * differ only in whether a parent is supplied.
 */
package com.ef.core.engage.databinding;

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

import com.ef.core.engage.R;

public final class LanguageFocusAudioComponentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so the lookup below accepts any view type for this id.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final TextView englishTextView;

  @NonNull
  public final TextView localTextView;

  @NonNull
  public final ImageView speakerImageView;

  @NonNull
  public final LinearLayout textLayout;

  private LanguageFocusAudioComponentBinding(@NonNull RelativeLayout rootView, @NonNull View dot,
      @NonNull TextView englishTextView, @NonNull TextView localTextView,
      @NonNull ImageView speakerImageView, @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.dot = dot;
    this.englishTextView = englishTextView;
    this.localTextView = localTextView;
    this.speakerImageView = speakerImageView;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFocusAudioComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFocusAudioComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root instead of the parent, because attachToRoot is false. An
    // attach request then calls addView on the parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.language_focus_audio_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFocusAudioComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dot;
      // findViewById searches rootView and its descendants. A null result here stops the chain
      // before the TextViews are looked up, so they are never checked.
      View dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.englishTextView;
      TextView englishTextView = rootView.findViewById(id);
      if (englishTextView == null) {
        break missingId;
      }

      id = R.id.localTextView;
      TextView localTextView = rootView.findViewById(id);
      if (localTextView == null) {
        break missingId;
      }

      id = R.id.speakerImageView;
      ImageView speakerImageView = rootView.findViewById(id);
      if (speakerImageView == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      return new LanguageFocusAudioComponentBinding((RelativeLayout) rootView, dot, englishTextView,
          localTextView, speakerImageView, textLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
