/*
 * Binds a counter text and an EFEditText editor that are inflated directly into the caller's
 * container. inflate adds the layout's views to the parent and then binds the parent, so getRoot
 * returns that container. bind needs both ids present, or it throws naming the first one missing.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.EFEditText;

public final class ViewEditorCountorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomizedFontTextView counter;

  @NonNull
  public final EFEditText editorText;

  private ViewEditorCountorBinding(@NonNull View rootView, @NonNull CustomizedFontTextView counter,
      @NonNull EFEditText editorText) {
    this.rootView = rootView;
    this.counter = counter;
    this.editorText = editorText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditorCountorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a named NullPointerException, because @NonNull is not checked at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate call attaches the views to parent and returns parent. The
    // return value is not needed because parent is bound next.
    inflater.inflate(R.layout.view_editor_countor, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditorCountorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.counter;
      CustomizedFontTextView counter = rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.editor_text;
      EFEditText editorText = rootView.findViewById(id);
      if (editorText == null) {
        break missingId;
      }

      return new ViewEditorCountorBinding(rootView, counter, editorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
