/*
 * Binds a gap-fill form dialog: an OK button, an EFEditText editor and a word limit message under
 * a RelativeLayout root, which also serves as editorParent. inflate builds the tree and hands it
 * to bind. bind checks the button, editor and message by id in that order and throws, naming the
 * first one that is absent.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.EFEditText;

public final class ViewDialogGapfillFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final EFEditText editorBox;

  /**
   * The same object as rootView, taken from the root in bind and not found by id.
   */
  @NonNull
  public final RelativeLayout editorParent;

  @NonNull
  public final CustomizedFontTextView wordLimitMessage;

  private ViewDialogGapfillFormBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonOk, @NonNull EFEditText editorBox,
      @NonNull RelativeLayout editorParent,
      @NonNull CustomizedFontTextView wordLimitMessage) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.editorBox = editorBox;
    this.editorParent = editorParent;
    this.wordLimitMessage = wordLimitMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogGapfillFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogGapfillFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params. addView below attaches the view only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_dialog_gapfill_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogGapfillFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.editor_box;
      EFEditText editorBox = rootView.findViewById(id);
      if (editorBox == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so it can never trigger the missing-view exception. At
      // this point id still holds the editor's id. That is harmless because no break can happen
      // before id is reassigned on the next line.
      RelativeLayout editorParent = (RelativeLayout) rootView;

      id = R.id.word_limit_message;
      CustomizedFontTextView wordLimitMessage = rootView.findViewById(id);
      if (wordLimitMessage == null) {
        break missingId;
      }

      return new ViewDialogGapfillFormBinding((RelativeLayout) rootView, buttonOk, editorBox,
          editorParent, wordLimitMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
