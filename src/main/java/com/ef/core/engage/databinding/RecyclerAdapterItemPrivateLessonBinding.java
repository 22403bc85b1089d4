/*
 * Holds direct references to the four children of the private lesson list item, whose root is a
 * CardView, so callers read fields instead of repeating lookups. Both inflate overloads build the
 * tree from the layout and pass the root to bind. bind resolves each child by ID in a fixed order
 * and either returns a binding or throws, naming the first ID it could not find. The object keeps
 * no other state: the private constructor sets final references once.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.AlignImageView;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class RecyclerAdapterItemPrivateLessonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomizedFontTextView descTextView;

  @NonNull
  public final AlignImageView imageView;

  @NonNull
  public final View maskView;

  @NonNull
  public final ImageView statusImageView;

  private RecyclerAdapterItemPrivateLessonBinding(@NonNull CardView rootView,
      @NonNull CustomizedFontTextView descTextView, @NonNull AlignImageView imageView,
      @NonNull View maskView, @NonNull ImageView statusImageView) {
    this.rootView = rootView;
    this.descTextView = descTextView;
    this.imageView = imageView;
    this.maskView = maskView;
    this.statusImageView = statusImageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView that bind received, so the root and the child fields always belong
    // to one tree.
    return rootView;
  }

  @NonNull
  public static RecyclerAdapterItemPrivateLessonBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached, and layout attributes on the root that need a
    // parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerAdapterItemPrivateLessonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true. The parent only supplies layout
    // params here, and the single addView below does the attaching. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_adapter_item_private_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerAdapterItemPrivateLessonBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.descTextView;
      CustomizedFontTextView descTextView = rootView.findViewById(id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      AlignImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.statusImageView;
      ImageView statusImageView = rootView.findViewById(id);
      if (statusImageView == null) {
        break missingId;
      }

      // The cast runs only after all four children were found, and it throws ClassCastException if
      // the root is not a CardView.
      return new RecyclerAdapterItemPrivateLessonBinding((CardView) rootView, descTextView,
          imageView, maskView, statusImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
