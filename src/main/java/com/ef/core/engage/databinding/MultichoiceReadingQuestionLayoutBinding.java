/*
 * Binds the multichoice_reading_question_layout: a LinearLayout root with one TextView,
 * questionTextView. inflate produces the view tree and hands it to bind. bind finds the TextView
 * by ID and builds the binding, or throws naming the missing ID.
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

public final class MultichoiceReadingQuestionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionTextView;

  private MultichoiceReadingQuestionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView questionTextView) {
    this.rootView = rootView;
    this.questionTextView = questionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultichoiceReadingQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultichoiceReadingQuestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets the root get layout params
    // suited to parent without being added. When attachToParent is true, the code adds the root
    // itself, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.multichoice_reading_question_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultichoiceReadingQuestionLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a null lookup, the break skips the return and leaves id set. The message below then
    // carries the full resource name of questionTextView.
    missingId: {
      id = R.id.questionTextView;
      TextView questionTextView = rootView.findViewById(id);
      if (questionTextView == null) {
        break missingId;
      }

      return new MultichoiceReadingQuestionLayoutBinding((LinearLayout) rootView,
          questionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
