/*
 * Binds a dialog content layout that holds a text input, a SwitchCompat toggle and two text views
 * under a LinearLayout root. Both inflate forms go through bind. bind fetches the four children by
 * id in order and returns a binding only when all four exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ViewDialogActivitiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  /**
   * Held as the AndroidX SwitchCompat and not the platform Switch. The view under this id must be
   * a SwitchCompat or a subclass of it, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchPreview;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewTitle;

  private ViewDialogActivitiesBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull SwitchCompat switchPreview, @NonNull TextView textViewNote,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.editText = editText;
    this.switchPreview = switchPreview;
    this.textViewNote = textViewNote;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching waits until the check below, so the
    // returned root is the inflated LinearLayout itself.
    View root = inflater.inflate(R.layout.view_dialog_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogActivitiesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.switchPreview;
      SwitchCompat switchPreview = rootView.findViewById(id);
      if (switchPreview == null) {
        break missingId;
      }

      id = R.id.textViewNote;
      TextView textViewNote = rootView.findViewById(id);
      if (textViewNote == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; any other type throws a
      // ClassCastException here.
      return new ViewDialogActivitiesBinding((LinearLayout) rootView, editText, switchPreview,
          textViewNote, textViewTitle);
    }
    // Reached only through a break, when id holds the first lookup that failed. getResourceName
    // gives the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
