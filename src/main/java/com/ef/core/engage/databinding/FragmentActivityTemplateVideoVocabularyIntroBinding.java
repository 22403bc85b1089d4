/*
 * Binds the video vocabulary intro layout to typed fields. The inflate overloads inflate the
 * layout resource and hand its root to bind, which looks up seven child views by id and passes
 * them, with the root, to the private constructor. Every field is final and set once, so a binding
 * reflects the view tree as it was at bind time. bind throws before any binding exists if a child
 * is missing, so code holding an instance can read every field without null checks.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.VideoPlayer;

public final class FragmentActivityTemplateVideoVocabularyIntroBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind casts the passed
   * view to FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomizedFontTextView instructionTextView;

  @NonNull
  public final CustomizedFontTextView standardInstructionTextView;

  @NonNull
  public final VideoPlayer videoPlayer;

  @NonNull
  public final LinearLayout wordsLinearLayout;

  @NonNull
  public final ScrollView wordsScrollView;

  private FragmentActivityTemplateVideoVocabularyIntroBinding(@NonNull FrameLayout rootView,
      @NonNull Button continueBtn, @NonNull View divider,
      @NonNull CustomizedFontTextView instructionTextView,
      @NonNull CustomizedFontTextView standardInstructionTextView,
      @NonNull VideoPlayer videoPlayer, @NonNull LinearLayout wordsLinearLayout,
      @NonNull ScrollView wordsScrollView) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.divider = divider;
    this.instructionTextView = instructionTextView;
    this.standardInstructionTextView = standardInstructionTextView;
    this.videoPlayer = videoPlayer;
    this.wordsLinearLayout = wordsLinearLayout;
    this.wordsScrollView = wordsScrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityTemplateVideoVocabularyIntroBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the root comes back detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityTemplateVideoVocabularyIntroBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root, and
    // attaching is always false here; a true attachToParent is handled by the addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_activity_template_video_vocabulary_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTemplateVideoVocabularyIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in field order and stop at the first null, leaving id at that view's id; if
    // continueBtn and divider are found but instructionTextView is not, the last four are never
    // searched and the message names instructionTextView.
    missingId: {
      id = R.id.continueBtn;
      // findViewById searches rootView and its descendants; if the id belongs to a view of another
      // class, the implicit generic cast here throws ClassCastException instead of reaching the
      // null check.
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.instructionTextView;
      CustomizedFontTextView instructionTextView = rootView.findViewById(id);
      if (instructionTextView == null) {
        break missingId;
      }

      id = R.id.standardInstructionTextView;
      CustomizedFontTextView standardInstructionTextView = rootView.findViewById(id);
      if (standardInstructionTextView == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      VideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.wordsLinearLayout;
      LinearLayout wordsLinearLayout = rootView.findViewById(id);
      if (wordsLinearLayout == null) {
        break missingId;
      }

      id = R.id.wordsScrollView;
      ScrollView wordsScrollView = rootView.findViewById(id);
      if (wordsScrollView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new FragmentActivityTemplateVideoVocabularyIntroBinding((FrameLayout) rootView,
          continueBtn, divider, instructionTextView, standardInstructionTextView, videoPlayer,
          wordsLinearLayout, wordsScrollView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
