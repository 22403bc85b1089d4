/*
 * Binds a lesson list item whose root is a CardView holding a progress bar, text views, image
 * views, a mask view and two relative layouts. inflate creates the card and calls bind. bind looks
 * up nine children in a fixed order and either returns a holder with all of them or throws naming
 * the first missing ID. Every field is final and set once in the private constructor, so a holder
 * always carries the same views.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AlignImageView;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class RecyclerAdapterItemNormalLessonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ProgressBar checkUnitProgress;

  @NonNull
  public final RelativeLayout debugPassLesson;

  @NonNull
  public final CustomizedFontTextView descTextView;

  @NonNull
  public final AlignImageView imageView;

  @NonNull
  public final CustomizedFontTextView lessonTitleNumTextView;

  @NonNull
  public final View maskView;

  @NonNull
  public final ImageView passOnPcImageView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final RelativeLayout statusLayout;

  private RecyclerAdapterItemNormalLessonBinding(@NonNull CardView rootView,
      @NonNull ProgressBar checkUnitProgress, @NonNull RelativeLayout debugPassLesson,
      @NonNull CustomizedFontTextView descTextView, @NonNull AlignImageView imageView,
      @NonNull CustomizedFontTextView lessonTitleNumTextView, @NonNull View maskView,
      @NonNull ImageView passOnPcImageView, @NonNull ImageView statusImageView,
      @NonNull RelativeLayout statusLayout) {
    this.rootView = rootView;
    this.checkUnitProgress = checkUnitProgress;
    this.debugPassLesson = debugPassLesson;
    this.descTextView = descTextView;
    this.imageView = imageView;
    this.lessonTitleNumTextView = lessonTitleNumTextView;
    this.maskView = maskView;
    this.passOnPcImageView = passOnPcImageView;
    this.statusImageView = statusImageView;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerAdapterItemNormalLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerAdapterItemNormalLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the CardView itself, which a list adapter item
    // needs. Passing the parent still gives it matching layout params, and addView runs only when
    // attaching is requested.
    View root = inflater.inflate(R.layout.recycler_adapter_item_normal_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerAdapterItemNormalLessonBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow a fixed order, so the reported ID depends on it. If both maskView and
      // statusLayout are missing, the exception names maskView, since it is the sixth check and
      // statusLayout the ninth.
      id = R.id.checkUnitProgress;
      ProgressBar checkUnitProgress = rootView.findViewById(id);
      if (checkUnitProgress == null) {
        break missingId;
      }

      id = R.id.debug_pass_lesson;
      RelativeLayout debugPassLesson = rootView.findViewById(id);
      if (debugPassLesson == null) {
        break missingId;
      }

      id = R.id.descTextView;
      CustomizedFontTextView descTextView = rootView.findViewById(id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      // findViewById is generic, so the assignment casts to AlignImageView. A view with this ID of
      // another type throws ClassCastException rather than being reported as missing.
      AlignImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lessonTitleNumTextView;
      CustomizedFontTextView lessonTitleNumTextView = rootView.findViewById(id);
      if (lessonTitleNumTextView == null) {
        break missingId;
      }

      id = R.id.maskView;
      // maskView is a plain View, so any view kind carrying this ID passes.
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.passOnPcImageView;
      ImageView passOnPcImageView = rootView.findViewById(id);
      if (passOnPcImageView == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = rootView.findViewById(id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      RelativeLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      // The root must be a CardView. Otherwise this cast throws after all nine children have been
      // found.
      return new RecyclerAdapterItemNormalLessonBinding((CardView) rootView, checkUnitProgress,
          debugPassLesson, descTextView, imageView, lessonTitleNumTextView, maskView,
          passOnPcImageView, statusImageView, statusLayout);
    }
    // Reached only by a break, so id is the failing lookup's ID, which getResourceName expands
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
