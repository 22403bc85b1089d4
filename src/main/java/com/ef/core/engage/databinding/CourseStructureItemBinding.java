/*
 * Holds typed references to the views of the course_structure_item layout: a CardView root, an
 * image and two ViewStubs. Both inflate overloads end in bind, which checks that each required
 * child id resolves before it builds the holder, so every public field is non-null once an
 * instance exists. This class stores the ViewStubs as found and never inflates them itself.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class CourseStructureItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView courseStructureLevelCardView;

  @NonNull
  public final ImageView courseStructureLevelImage;

  @NonNull
  public final ViewStub viewGeMask;

  @NonNull
  public final ViewStub viewNoneGeMask;

  private CourseStructureItemBinding(@NonNull CardView rootView,
      @NonNull CardView courseStructureLevelCardView, @NonNull ImageView courseStructureLevelImage,
      @NonNull ViewStub viewGeMask, @NonNull ViewStub viewNoneGeMask) {
    this.rootView = rootView;
    this.courseStructureLevelCardView = courseStructureLevelCardView;
    this.courseStructureLevelImage = courseStructureLevelImage;
    this.viewGeMask = viewGeMask;
    this.viewNoneGeMask = viewNoneGeMask;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseStructureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseStructureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the card itself; it is added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.course_structure_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseStructureItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path, with id still
    // holding the id that failed. Success returns from inside the block, so code after it runs
    // only on failure.
    missingId: {
      // The card field and the root are one object; the cast throws ClassCastException if the
      // layout root is not a CardView.
      CardView courseStructureLevelCardView = (CardView) rootView;

      // Lookups run in the order image, view_ge_mask, view_none_ge_mask, and only the first
      // missing one is reported.
      id = R.id.course_structure_level_image;
      ImageView courseStructureLevelImage = rootView.findViewById(id);
      if (courseStructureLevelImage == null) {
        break missingId;
      }

      id = R.id.view_ge_mask;
      ViewStub viewGeMask = rootView.findViewById(id);
      if (viewGeMask == null) {
        break missingId;
      }

      id = R.id.view_none_ge_mask;
      ViewStub viewNoneGeMask = rootView.findViewById(id);
      if (viewNoneGeMask == null) {
        break missingId;
      }

      return new CourseStructureItemBinding((CardView) rootView, courseStructureLevelCardView,
          courseStructureLevelImage, viewGeMask, viewNoneGeMask);
    }
    // getResourceName turns the numeric id of the failed lookup back into its full name. For
    // example, a missing view_ge_mask stub gives a message that ends in a name of the form
    // package:id/view_ge_mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
