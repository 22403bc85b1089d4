/*
 * Binds the multichoice_option_reading_template layout: a LinearLayout root holding one
 * CustomizedFontTextView with ID textView. Both inflate overloads inflate the layout and pass the
 * root to bind. bind finds the text view, or throws a NullPointerException naming the ID if it is
 * absent.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class MultichoiceOptionReadingTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomizedFontTextView textView;

  private MultichoiceOptionReadingTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull CustomizedFontTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultichoiceOptionReadingTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultichoiceOptionReadingTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multichoice_option_reading_template, parent, false);
    // attachToParent true needs a non-null parent. The inflater gets parent only to build the
    // root's layout params, and attaching happens here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultichoiceOptionReadingTemplateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before the lookup so that, on a break, the code after this block can report
      // which view was missing.
      id = R.id.textView;
      CustomizedFontTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MultichoiceOptionReadingTemplateBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
