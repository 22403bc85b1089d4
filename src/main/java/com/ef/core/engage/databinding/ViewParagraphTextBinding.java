/*
 * Binds a paragraph text layout whose root is itself the custom-font text view. The binding
 * therefore has no child fields, and getRoot returns that text view. inflate creates the view
 * unattached, adds it to the parent when asked, and hands it to bind to be wrapped.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewParagraphTextBinding implements ViewBinding {
  @NonNull
  private final CustomizedFontTextView rootView;

  private ViewParagraphTextBinding(@NonNull CustomizedFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomizedFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewParagraphTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewParagraphTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The unattached result is the text view itself. Attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_paragraph_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewParagraphTextBinding bind(@NonNull View rootView) {
    // There are no children to look up, so the checks are this null test and the cast below. The
    // cast throws ClassCastException when the root is not a CustomizedFontTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewParagraphTextBinding((CustomizedFontTextView) rootView);
  }
}
