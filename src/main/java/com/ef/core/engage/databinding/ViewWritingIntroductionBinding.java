/*
 * Wraps an inflated writing-introduction layout so callers reach its review button and three text
 * views through fields instead of repeated lookups. Both inflate overloads end in bind, which
 * looks up each required child by id, stops at the first one that is missing, and only then builds
 * a holder whose fields never change. The root is exposed twice, as getRoot and as
 * layoutWritingIntroduction, so both refer to the same LinearLayout.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ViewWritingIntroductionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonReview;

  @NonNull
  public final LinearLayout layoutWritingIntroduction;

  @NonNull
  public final TextView textStatusNote;

  @NonNull
  public final TextView textviewStatus;

  @NonNull
  public final TextView textviewWriting;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ViewWritingIntroductionBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonReview, @NonNull LinearLayout layoutWritingIntroduction,
      @NonNull TextView textStatusNote, @NonNull TextView textviewStatus,
      @NonNull TextView textviewWriting) {
    this.rootView = rootView;
    this.buttonReview = buttonReview;
    this.layoutWritingIntroduction = layoutWritingIntroduction;
    this.textStatusNote = textStatusNote;
    this.textviewStatus = textviewStatus;
    this.textviewWriting = textviewWriting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWritingIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWritingIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies its layout params; addView below attaches when asked, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_writing_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWritingIntroductionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_review;
      Button buttonReview = rootView.findViewById(id);
      if (buttonReview == null) {
        break missingId;
      }

      // This is the same object as rootView; the cast throws ClassCastException if the root is not
      // a LinearLayout, but only after button_review was found.
      LinearLayout layoutWritingIntroduction = (LinearLayout) rootView;

      id = R.id.text_status_note;
      TextView textStatusNote = rootView.findViewById(id);
      if (textStatusNote == null) {
        break missingId;
      }

      id = R.id.textview_status;
      TextView textviewStatus = rootView.findViewById(id);
      if (textviewStatus == null) {
        break missingId;
      }

      id = R.id.textview_writing;
      TextView textviewWriting = rootView.findViewById(id);
      if (textviewWriting == null) {
        break missingId;
      }

      return new ViewWritingIntroductionBinding((LinearLayout) rootView, buttonReview,
          layoutWritingIntroduction, textStatusNote, textviewStatus, textviewWriting);
    }
    // Reached only through a break, so id still holds the lookup that failed, and getResourceName
    // turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
