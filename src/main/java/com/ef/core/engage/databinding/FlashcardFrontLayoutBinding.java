/*
 * Binds the flashcard_front_layout tree: a RelativeLayout root carrying an English text view, a
 * play button and a see-more label. The inflate overloads build the tree and attach it only on
 * request. bind then resolves englishTextView, playIcon and seeMore in that order and builds the
 * immutable holder.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class FlashcardFrontLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView englishTextView;

  @NonNull
  public final ImageButton playIcon;

  @NonNull
  public final CustomizedFontTextView seeMore;

  private FlashcardFrontLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView englishTextView, @NonNull ImageButton playIcon,
      @NonNull CustomizedFontTextView seeMore) {
    this.rootView = rootView;
    this.englishTextView = englishTextView;
    this.playIcon = playIcon;
    this.seeMore = seeMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardFrontLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardFrontLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcard_front_layout, parent, false);
    // The one-argument inflate passes null and false, so it never reaches this branch; a caller
    // passing true must also pass a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardFrontLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findViewById searches only the subtree under rootView, so ids that also appear in other
      // layouts, such as englishTextView and playIcon, do not clash between bindings.
      id = R.id.englishTextView;
      TextView englishTextView = rootView.findViewById(id);
      if (englishTextView == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageButton playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.seeMore;
      CustomizedFontTextView seeMore = rootView.findViewById(id);
      if (seeMore == null) {
        break missingId;
      }

      // All three children have been found at this point; the RelativeLayout cast of the root is
      // the last thing that can fail.
      return new FlashcardFrontLayoutBinding((RelativeLayout) rootView, englishTextView, playIcon,
          seeMore);
    }
    // Example: a tree without seeMore passes two lookups and breaks on the third, so the message
    // carries the full name for R.id.seeMore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
