/*
 * Holds typed references to two text views and two linear layouts of the notepad layout, under a
 * FrameLayout root. The one-argument inflate calls the three-argument form, which inflates the
 * layout, adds it to the parent only on request, then hands the root to bind. bind resolves the
 * four children in a fixed order and stops at the first one that is absent.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ReadingFlavorTypeNotepadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomizedFontTextView dateCustTextView;

  @NonNull
  public final LinearLayout notePadLinearLayout;

  @NonNull
  public final CustomizedFontTextView titleCustTextView;

  @NonNull
  public final LinearLayout titleLinearLayout;

  private ReadingFlavorTypeNotepadBinding(@NonNull FrameLayout rootView,
      @NonNull CustomizedFontTextView dateCustTextView,
      @NonNull LinearLayout notePadLinearLayout,
      @NonNull CustomizedFontTextView titleCustTextView,
      @NonNull LinearLayout titleLinearLayout) {
    this.rootView = rootView;
    this.dateCustTextView = dateCustTextView;
    this.notePadLinearLayout = notePadLinearLayout;
    this.titleCustTextView = titleCustTextView;
    this.titleLinearLayout = titleLinearLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingFlavorTypeNotepadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingFlavorTypeNotepadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root even when a parent is given,
    // which is what bind expects. With true it would return the parent.
    View root = inflater.inflate(R.layout.reading_flavor_type_notepad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingFlavorTypeNotepadBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so only the first absent view is reported. For example, if
      // titleCustTextView and titleLinearLayout are both missing, the message names
      // titleCustTextView because it is checked first.
      id = R.id.dateCustTextView;
      CustomizedFontTextView dateCustTextView = rootView.findViewById(id);
      if (dateCustTextView == null) {
        break missingId;
      }

      id = R.id.notePadLinearLayout;
      LinearLayout notePadLinearLayout = rootView.findViewById(id);
      if (notePadLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleCustTextView;
      CustomizedFontTextView titleCustTextView = rootView.findViewById(id);
      if (titleCustTextView == null) {
        break missingId;
      }

      id = R.id.titleLinearLayout;
      LinearLayout titleLinearLayout = rootView.findViewById(id);
      if (titleLinearLayout == null) {
        break missingId;
      }

      return new ReadingFlavorTypeNotepadBinding((FrameLayout) rootView, dateCustTextView,
          notePadLinearLayout, titleCustTextView, titleLinearLayout);
    }
    // This is reached only through a break, so id still holds the ID that failed. getResourceName
    // turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
