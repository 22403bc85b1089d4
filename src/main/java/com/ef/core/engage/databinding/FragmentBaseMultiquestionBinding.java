/*
 * Binds the base multiquestion layout. inflate inflates the layout resource and forwards the root
 * to bind, which resolves six children by id in a fixed order and builds the binding only when all
 * of them are present. The root is a RelativeLayout and is reachable only through getRoot. A
 * missing child ends bind with a NullPointerException that names its id, so no partly filled
 * binding can exist.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class FragmentBaseMultiquestionBinding implements ViewBinding {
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
   * Holds the ViewStub found at bind time; inflating the stub replaces it in the hierarchy, but
   * this final field keeps referring to the stub and not to the view that took its place.
   */
  @NonNull
  public final ViewStub viewstubIntroductionView;

  private FragmentBaseMultiquestionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout multiquestionContentArea,
      @NonNull RelativeLayout multiquestionInputContainer,
      @NonNull CustomizedFontTextView multiquestionInstruction,
      @NonNull CustomizedFontTextView multiquestionMessage,
      @NonNull TextView multiquestionQuestionText, @NonNull ViewStub viewstubIntroductionView) {
    this.rootView = rootView;
    this.multiquestionContentArea = multiquestionContentArea;
    this.multiquestionInputContainer = multiquestionInputContainer;
    this.multiquestionInstruction = multiquestionInstruction;
    this.multiquestionMessage = multiquestionMessage;
    this.multiquestionQuestionText = multiquestionQuestionText;
    this.viewstubIntroductionView = viewstubIntroductionView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseMultiquestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseMultiquestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. The parent only supplies layout params, and attaching
    // happens through addView below, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_base_multiquestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseMultiquestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // If multiquestion_content_area is found and multiquestion_input_container is missing, id is
    // left at the input container's id and the remaining four ids are never looked up.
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

      id = R.id.viewstub_introduction_view;
      ViewStub viewstubIntroductionView = rootView.findViewById(id);
      if (viewstubIntroductionView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout; otherwise
      // ClassCastException is thrown.
      return new FragmentBaseMultiquestionBinding((RelativeLayout) rootView,
          multiquestionContentArea, multiquestionInputContainer, multiquestionInstruction,
          multiquestionMessage, multiquestionQuestionText, viewstubIntroductionView);
    }
    // Runs only after a break; getResourceName gives the id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
