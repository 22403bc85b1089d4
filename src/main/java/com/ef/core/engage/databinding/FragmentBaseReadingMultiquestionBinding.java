/*
 * Binds the reading variant of the multiquestion layout, which has the same six child ids as the
 * plain multiquestion binding plus readingFloatBtn and reading_material_area. inflate inflates the
 * layout resource and passes its root to bind. bind resolves the eight children by id in field
 * order and constructs the binding only when every one is found. The root is a RelativeLayout
 * exposed through getRoot, and every field is final and assigned once in the private constructor.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class FragmentBaseReadingMultiquestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout multiquestionContentArea;

  @NonNull
  public final RelativeLayout multiquestionInputContainer;

  @NonNull
  public final CustomizedFontTextView multiquestionInstruction;

  @NonNull
  public final CustomizedFontTextView multiquestionMessage;

  @NonNull
  public final TextView multiquestionQuestionText;

  /**
   * Bound as an ImageButton, so the layout element with id readingFloatBtn must be that class or a
   * subclass.
   */
  @NonNull
  public final ImageButton readingFloatBtn;

  @NonNull
  public final FrameLayout readingMaterialArea;

  /**
   * A final reference to the stub itself; inflating the stub swaps it out of the tree, and this
   * field does not follow to the new view.
   */
  @NonNull
  public final ViewStub viewstubIntroductionView;

  private FragmentBaseReadingMultiquestionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout multiquestionContentArea,
      @NonNull RelativeLayout multiquestionInputContainer,
      @NonNull CustomizedFontTextView multiquestionInstruction,
      @NonNull CustomizedFontTextView multiquestionMessage,
      @NonNull TextView multiquestionQuestionText, @NonNull ImageButton readingFloatBtn,
      @NonNull FrameLayout readingMaterialArea, @NonNull ViewStub viewstubIntroductionView) {
    this.rootView = rootView;
    this.multiquestionContentArea = multiquestionContentArea;
    this.multiquestionInputContainer = multiquestionInputContainer;
    this.multiquestionInstruction = multiquestionInstruction;
    this.multiquestionMessage = multiquestionMessage;
    this.multiquestionQuestionText = multiquestionQuestionText;
    this.readingFloatBtn = readingFloatBtn;
    this.readingMaterialArea = readingMaterialArea;
    this.viewstubIntroductionView = viewstubIntroductionView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseReadingMultiquestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseReadingMultiquestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent, when given, only shapes the root's layout params, and
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_base_reading_multiquestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseReadingMultiquestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // If the first five lookups succeed and readingFloatBtn is absent, id ends as
    // R.id.readingFloatBtn, reading_material_area and the stub are never searched, and the
    // exception names readingFloatBtn.
    missingId: {
      id = R.id.multiquestion_content_area;
      FrameLayout multiquestionContentArea = rootView.findViewById(id);
      if (multiquestionContentArea == null) {
        break missingId;
      }

      id = R.id.multiquestion_input_container;
      RelativeLayout multiquestionInputContainer = rootView.findViewById(id);
      if (multiquestionInputContainer == null) {
        break missingId;
      }

      id = R.id.multiquestion_instruction;
      CustomizedFontTextView multiquestionInstruction = rootView.findViewById(id);
      if (multiquestionInstruction == null) {
        break missingId;
      }

      id = R.id.multiquestion_message;
      CustomizedFontTextView multiquestionMessage = rootView.findViewById(id);
      if (multiquestionMessage == null) {
        break missingId;
      }

      id = R.id.multiquestion_question_text;
      TextView multiquestionQuestionText = rootView.findViewById(id);
      if (multiquestionQuestionText == null) {
        break missingId;
      }

      id = R.id.readingFloatBtn;
      // The generic findViewById cast happens on assignment, so a view with this id but of another
      // class raises ClassCastException instead of reaching the null check.
      ImageButton readingFloatBtn = rootView.findViewById(id);
      if (readingFloatBtn == null) {
        break missingId;
      }

      id = R.id.reading_material_area;
      FrameLayout readingMaterialArea = rootView.findViewById(id);
      if (readingMaterialArea == null) {
        break missingId;
      }

      id = R.id.viewstub_introduction_view;
      ViewStub viewstubIntroductionView = rootView.findViewById(id);
      if (viewstubIntroductionView == null) {
        break missingId;
      }

      // Needs all eight views; the RelativeLayout cast throws ClassCastException for any other
      // root class.
      return new FragmentBaseReadingMultiquestionBinding((RelativeLayout) rootView,
          multiquestionContentArea, multiquestionInputContainer, multiquestionInstruction,
          multiquestionMessage, multiquestionQuestionText, readingFloatBtn, readingMaterialArea,
          viewstubIntroductionView);
    }
    // Only the break path reaches here, with id set to the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
