/*
 * Binds a list row layout made of a RelativeLayout root with one CustomizedFontTextView child.
 * inflate builds the row without attaching it, adds it to the parent only when asked, and then
 * calls bind. bind looks up the single child and either returns the binding or throws
 * NullPointerException naming the missing id.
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

public final class ListItemLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomizedFontTextView itemLanguage;

  private ListItemLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomizedFontTextView itemLanguage) {
    this.rootView = rootView;
    this.itemLanguage = itemLanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToRoot false the inflater leaves
    // attaching to the addView call below.
    View root = inflater.inflate(R.layout.list_item_language, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails, because addView is called on the parent
      // itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLanguageBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Even with a single child, the labelled block keeps the usual pattern: on a failed lookup, id
    // still holds item_language for the error message.
    missingId: {
      id = R.id.item_language;
      CustomizedFontTextView itemLanguage = rootView.findViewById(id);
      if (itemLanguage == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException for any other view
      // type.
      return new ListItemLanguageBinding((RelativeLayout) rootView, itemLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
