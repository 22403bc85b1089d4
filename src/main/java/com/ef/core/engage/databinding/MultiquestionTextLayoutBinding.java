/*
 * Holds a typed reference to the single CustomizedFontTextView inside the multiquestion text
 * layout, next to its RelativeLayout root. inflate builds the view tree from the layout resource
 * and hands it to bind, and bind can also wrap a tree inflated elsewhere. bind finds the text view
 * by id and returns a binding, or throws a NullPointerException naming that id when the view is
 * absent.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class MultiquestionTextLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomizedFontTextView multichoiceTextQuestion;

  private MultiquestionTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomizedFontTextView multichoiceTextQuestion) {
    this.rootView = rootView;
    this.multichoiceTextQuestion = multichoiceTextQuestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiquestionTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiquestionTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiquestion_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiquestionTextLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // With only one lookup in this block, a break here always reports multichoice_text_question.
    missingId: {
      id = R.id.multichoice_text_question;
      CustomizedFontTextView multichoiceTextQuestion = rootView.findViewById(id);
      if (multichoiceTextQuestion == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type throws
      // ClassCastException before a binding exists.
      return new MultiquestionTextLayoutBinding((RelativeLayout) rootView, multichoiceTextQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
