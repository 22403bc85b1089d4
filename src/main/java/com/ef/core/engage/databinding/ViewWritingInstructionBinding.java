/*
 * Binds a layout with a LinearLayout root holding a Button and two TextViews, found under
 * confirm_btn, instruction_body and instruction_title. inflate builds the view detached, attaches
 * it to parent only when asked, and then hands it to bind. bind either returns an object with all
 * three fields non-null or throws, naming the missing ID.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ViewWritingInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView instructionBody;

  @NonNull
  public final TextView instructionTitle;

  private ViewWritingInstructionBinding(@NonNull LinearLayout rootView, @NonNull Button confirmBtn,
      @NonNull TextView instructionBody, @NonNull TextView instructionTitle) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.instructionBody = instructionBody;
    this.instructionTitle = instructionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWritingInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWritingInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false, so the inflater can build layout params from it while still
    // returning the layout root that bind expects.
    View root = inflater.inflate(R.layout.view_writing_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWritingInstructionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that lookup's ID. The lookups run
    // confirm_btn, instruction_body, instruction_title, so that is the order in which a missing
    // view is reported.
    missingId: {
      id = R.id.confirm_btn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.instruction_body;
      TextView instructionBody = rootView.findViewById(id);
      if (instructionBody == null) {
        break missingId;
      }

      id = R.id.instruction_title;
      TextView instructionTitle = rootView.findViewById(id);
      if (instructionTitle == null) {
        break missingId;
      }

      return new ViewWritingInstructionBinding((LinearLayout) rootView, confirmBtn,
          instructionBody, instructionTitle);
    }
    // Turns the failed numeric ID into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
