/*
 * Binds the language_focus_phrase_component layout: a LinearLayout root with an English TextView
 * and a local TextView. inflate builds the tree, and bind resolves both children by id. It returns
 * a binding only when both exist and otherwise throws with the name of the first id not found.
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

public final class LanguageFocusPhraseComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView englishTextView;

  @NonNull
  public final TextView localTextView;

  private LanguageFocusPhraseComponentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView englishTextView, @NonNull TextView localTextView) {
    this.rootView = rootView;
    this.englishTextView = englishTextView;
    this.localTextView = localTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageFocusPhraseComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageFocusPhraseComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the LinearLayout root that bind casts.
    // Attaching to parent happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.language_focus_phrase_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageFocusPhraseComponentBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor and leaves id set to the failing lookup. A
    // missing englishTextView is therefore reported even if localTextView is also missing.
    missingId: {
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

      return new LanguageFocusPhraseComponentBinding((LinearLayout) rootView, englishTextView,
          localTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
