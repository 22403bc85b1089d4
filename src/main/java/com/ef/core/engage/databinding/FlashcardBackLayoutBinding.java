/*
 * Gives typed, non-null access to the ten named children of the flashcard_back_layout tree, whose
 * root is a ScrollView. Construction always passes through bind: the inflate overloads create the
 * tree and forward to it. bind resolves each child by id and stops at the first missing one with a
 * NullPointerException that carries that id's resource name. The text fields mix plain TextView
 * and CustomizedFontTextView, so each declared type must match the view in the layout, or the
 * implicit cast on assignment in bind fails with ClassCastException.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class FlashcardBackLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this with its ScrollView type, so scroll calls on the card need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is assigned once in the constructor and is never null after bind returns.
   */
  @NonNull
  public final LinearLayout backLinearLayout;

  @NonNull
  public final TextView definitionTextView;

  @NonNull
  public final TextView englishTextView;

  @NonNull
  public final CustomizedFontTextView exampleTextView;

  /**
   * flipIcon and playIcon are typed ImageButton. If the layout changes either one to another view
   * class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton flipIcon;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomizedFontTextView phoneticTextView;

  @NonNull
  public final ImageButton playIcon;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final CustomizedFontTextView translationTextView;

  private FlashcardBackLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout backLinearLayout, @NonNull TextView definitionTextView,
      @NonNull TextView englishTextView, @NonNull CustomizedFontTextView exampleTextView,
      @NonNull ImageButton flipIcon, @NonNull ImageView imageView,
      @NonNull CustomizedFontTextView phoneticTextView, @NonNull ImageButton playIcon,
      @NonNull RelativeLayout topLayout, @NonNull CustomizedFontTextView translationTextView) {
    this.rootView = rootView;
    this.backLinearLayout = backLinearLayout;
    this.definitionTextView = definitionTextView;
    this.englishTextView = englishTextView;
    this.exampleTextView = exampleTextView;
    this.flipIcon = flipIcon;
    this.imageView = imageView;
    this.phoneticTextView = phoneticTextView;
    this.playIcon = playIcon;
    this.topLayout = topLayout;
    this.translationTextView = translationTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashcardBackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashcardBackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flashcard_back_layout, parent, false);
    // Only reached with attachToParent true, which needs a non-null parent; the tree was inflated
    // detached, so it is added once here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashcardBackLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // One labelled block serves all ten lookups. A break leaves id set to the lookup that failed,
    // and control falls out of the block only on failure, since success returns inside it.
    missingId: {
      // Lookup order is backLinearLayout, definitionTextView, englishTextView, exampleTextView,
      // flipIcon, imageView, phoneticTextView, playIcon, topLayout, translationTextView. When
      // several are missing, the earliest in this order is reported.
      id = R.id.backLinearLayout;
      LinearLayout backLinearLayout = rootView.findViewById(id);
      if (backLinearLayout == null) {
        break missingId;
      }

      id = R.id.definitionTextView;
      TextView definitionTextView = rootView.findViewById(id);
      if (definitionTextView == null) {
        break missingId;
      }

      id = R.id.englishTextView;
      TextView englishTextView = rootView.findViewById(id);
      if (englishTextView == null) {
        break missingId;
      }

      id = R.id.exampleTextView;
      CustomizedFontTextView exampleTextView = rootView.findViewById(id);
      if (exampleTextView == null) {
        break missingId;
      }

      id = R.id.flipIcon;
      ImageButton flipIcon = rootView.findViewById(id);
      if (flipIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.phoneticTextView;
      CustomizedFontTextView phoneticTextView = rootView.findViewById(id);
      if (phoneticTextView == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageButton playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.translationTextView;
      CustomizedFontTextView translationTextView = rootView.findViewById(id);
      if (translationTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The ScrollView cast comes last, so a wrong
      // root type shows up only after the children pass.
      return new FlashcardBackLayoutBinding((ScrollView) rootView, backLinearLayout,
          definitionTextView, englishTextView, exampleTextView, flipIcon, imageView,
          phoneticTextView, playIcon, topLayout, translationTextView);
    }
    // Example: a layout without playIcon passes seven lookups and breaks on the eighth, and the
    // message names the resource for R.id.playIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
