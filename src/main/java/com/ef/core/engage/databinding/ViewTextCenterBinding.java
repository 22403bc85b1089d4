/*
 * Gives typed access to a layout whose LinearLayout root holds an image and a text view, found
 * under the IDs image_delete and text. inflate builds the layout detached, attaches it only when
 * asked, and then calls bind. bind either returns an object with both fields non-null or throws,
 * naming the first ID it could not find.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewTextCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final CustomizedFontTextView text;

  private ViewTextCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageDelete,
      @NonNull CustomizedFontTextView text) {
    this.rootView = rootView;
    this.imageDelete = imageDelete;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the layout's own root comes back instead of parent. Attaching happens
    // afterwards, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_text_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextCenterBinding bind(@NonNull View rootView) {
    int id;
    // image_delete is checked before text, so if both are missing the message names only
    // image_delete.
    missingId: {
      id = R.id.image_delete;
      ImageView imageDelete = rootView.findViewById(id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.text;
      CustomizedFontTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ViewTextCenterBinding((LinearLayout) rootView, imageDelete, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
