/*
 * Gives typed access to the views of the reading template layout, whose root is a FrameLayout.
 * inflate builds the tree from that layout and passes its root to bind, which looks up twelve
 * children by id in a fixed order. bind throws a NullPointerException naming the first one absent.
 * The introduction child is not kept as a view: bind hands it to IntroductionLayoutBinding.bind
 * and stores the binding that returns, so this holder nests another. All references then go to the
 * private constructor.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class FragmentActivityTemplateReadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLinearLayout;

  /**
   * Typed as plain View, so any view with this id satisfies bind; the same holds for
   * optionsSeparationLineView.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final ImageButton floattingBtn;

  @NonNull
  public final CustomizedFontTextView instructionCustomizedFontTextView;

  /**
   * Holds the binding that IntroductionLayoutBinding.bind returned for the view with this id, not
   * the view itself.
   */
  @NonNull
  public final IntroductionLayoutBinding introductionLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CustomizedFontTextView messageCustTextView;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final LinearLayout optionsLinearLayout;

  @NonNull
  public final View optionsSeparationLineView;

  @NonNull
  public final CustomizedFontTextView questionTextView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private FragmentActivityTemplateReadingBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLinearLayout, @NonNull View emptyView,
      @NonNull ImageButton floattingBtn,
      @NonNull CustomizedFontTextView instructionCustomizedFontTextView,
      @NonNull IntroductionLayoutBinding introductionLayout, @NonNull LinearLayout linearLayout,
      @NonNull CustomizedFontTextView messageCustTextView, @NonNull LinearLayout optionsLayout,
      @NonNull LinearLayout optionsLinearLayout, @NonNull View optionsSeparationLineView,
      @NonNull CustomizedFontTextView questionTextView, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.contentLinearLayout = contentLinearLayout;
    this.emptyView = emptyView;
    this.floattingBtn = floattingBtn;
    this.instructionCustomizedFontTextView = instructionCustomizedFontTextView;
    this.introductionLayout = introductionLayout;
    this.linearLayout = linearLayout;
    this.messageCustTextView = messageCustTextView;
    this.optionsLayout = optionsLayout;
    this.optionsLinearLayout = optionsLinearLayout;
    this.optionsSeparationLineView = optionsSeparationLineView;
    this.questionTextView = questionTextView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentActivityTemplateReadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityTemplateReadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params; the addView below attaches the
    // root when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_activity_template_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTemplateReadingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break skips the return and leaves id at the failed lookup; reaching the return needs all
    // twelve ids present.
    missingId: {
      id = R.id.contentLinearLayout;
      LinearLayout contentLinearLayout = rootView.findViewById(id);
      if (contentLinearLayout == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.floattingBtn;
      ImageButton floattingBtn = rootView.findViewById(id);
      if (floattingBtn == null) {
        break missingId;
      }

      id = R.id.instructionCustomizedFontTextView;
      CustomizedFontTextView instructionCustomizedFontTextView = rootView.findViewById(id);
      if (instructionCustomizedFontTextView == null) {
        break missingId;
      }

      id = R.id.introductionLayout;
      View introductionLayout = rootView.findViewById(id);
      if (introductionLayout == null) {
        break missingId;
      }
      // Runs as soon as the introduction view is found, before linearLayout and the later ids are
      // checked, so it is applied even when a later lookup fails.
      IntroductionLayoutBinding binding_introductionLayout = IntroductionLayoutBinding.bind(introductionLayout);

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.messageCustTextView;
      CustomizedFontTextView messageCustTextView = rootView.findViewById(id);
      if (messageCustTextView == null) {
        break missingId;
      }

      id = R.id.optionsLayout;
      LinearLayout optionsLayout = rootView.findViewById(id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.optionsLinearLayout;
      LinearLayout optionsLinearLayout = rootView.findViewById(id);
      if (optionsLinearLayout == null) {
        break missingId;
      }

      id = R.id.optionsSeparationLineView;
      View optionsSeparationLineView = rootView.findViewById(id);
      if (optionsSeparationLineView == null) {
        break missingId;
      }

      id = R.id.questionTextView;
      CustomizedFontTextView questionTextView = rootView.findViewById(id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a FrameLayout passes
      // every id check and then throws ClassCastException.
      return new FragmentActivityTemplateReadingBinding((FrameLayout) rootView, contentLinearLayout,
          emptyView, floattingBtn, instructionCustomizedFontTextView, binding_introductionLayout,
          linearLayout, messageCustTextView, optionsLayout, optionsLinearLayout,
          optionsSeparationLineView, questionTextView, scrollView);
    }
    // If optionsLayout is the only absent view, the seven earlier checks pass, the break leaves id
    // at optionsLayout, and the message ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
