/*
 * Holds the views of one vocabulary intro row: a divider, two custom-font text views and a speaker
 * image view. inflate builds the row from its layout and hands the root to bind, which checks the
 * four children in a fixed order and throws on the first one that is absent. Otherwise bind
 * returns a holder whose fields are final, with the root typed as LinearLayout.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class VocabularyIntroItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomizedFontTextView englishTextView;

  @NonNull
  public final CustomizedFontTextView localTextView;

  @NonNull
  public final ImageView speakerImageView;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private VocabularyIntroItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull CustomizedFontTextView englishTextView,
      @NonNull CustomizedFontTextView localTextView, @NonNull ImageView speakerImageView) {
    this.rootView = rootView;
    this.divider = divider;
    this.englishTextView = englishTextView;
    this.localTextView = localTextView;
    this.speakerImageView = speakerImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VocabularyIntroItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VocabularyIntroItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching while still taking layout params from a non-null
    // parent; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.vocabulary_intro_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view already inflated from this layout, as long as its root is a
   * LinearLayout.
   */
  @NonNull
  public static VocabularyIntroItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookup order decides which id is reported: if both divider and localTextView are absent, the
    // message names divider because it is checked first.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.englishTextView;
      CustomizedFontTextView englishTextView = rootView.findViewById(id);
      if (englishTextView == null) {
        break missingId;
      }

      id = R.id.localTextView;
      CustomizedFontTextView localTextView = rootView.findViewById(id);
      if (localTextView == null) {
        break missingId;
      }

      id = R.id.speakerImageView;
      ImageView speakerImageView = rootView.findViewById(id);
      if (speakerImageView == null) {
        break missingId;
      }

      // The root is cast only after all four lookups, so a missing child is reported before a
      // wrong root type.
      return new VocabularyIntroItemBinding((LinearLayout) rootView, divider, englishTextView,
          localTextView, speakerImageView);
    }
    // id still holds the failing lookup here; getResourceName renders it as package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
