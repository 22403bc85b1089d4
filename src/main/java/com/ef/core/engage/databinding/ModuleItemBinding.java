/*
 * Holds typed references to the views of the module_item layout, whose root must be a
 * ChangableSizeLayout, so callers can reach its progress bar, image, text, star icons and waiting
 * icon without doing their own lookups. Both inflate overloads end in bind. bind looks up each
 * child by ID in a fixed order and either builds the binding or throws, naming the first ID it
 * cannot find. All view fields are final and set once by the private constructor.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.ChangableSizeLayout;

public final class ModuleItemBinding implements ViewBinding {
  @NonNull
  private final ChangableSizeLayout rootView;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout imageAndText;

  @NonNull
  public final ImageView starOne;

  @NonNull
  public final ImageView starOneFail;

  @NonNull
  public final ImageView starThree;

  @NonNull
  public final ImageView starThreeFail;

  @NonNull
  public final ImageView starTwo;

  @NonNull
  public final ImageView starTwoFail;

  @NonNull
  public final RelativeLayout stars;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView waitingIcon;

  private ModuleItemBinding(@NonNull ChangableSizeLayout rootView,
      @NonNull ProgressBar downloadProgressBar, @NonNull ImageView image,
      @NonNull RelativeLayout imageAndText, @NonNull ImageView starOne,
      @NonNull ImageView starOneFail, @NonNull ImageView starThree,
      @NonNull ImageView starThreeFail, @NonNull ImageView starTwo,
      @NonNull ImageView starTwoFail, @NonNull RelativeLayout stars, @NonNull TextView text,
      @NonNull ImageView waitingIcon) {
    this.rootView = rootView;
    this.downloadProgressBar = downloadProgressBar;
    this.image = image;
    this.imageAndText = imageAndText;
    this.starOne = starOne;
    this.starOneFail = starOneFail;
    this.starThree = starThree;
    this.starThreeFail = starThreeFail;
    this.starTwo = starTwo;
    this.starTwoFail = starTwoFail;
    this.stars = stars;
    this.text = text;
    this.waitingIcon = waitingIcon;
  }

  @Override
  @NonNull
  public ChangableSizeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached, so the caller must add getRoot() to a
    // hierarchy itself. The root's layout_ attributes also have no container to build LayoutParams
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting LayoutParams for the root.
    // Attaching is done separately below, so bind receives the same root View either way. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.module_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching. If a lookup returns null, the break leaves id holding
    // the ID that failed, and the code after the block turns it into a resource name. Checks run
    // in declaration order, so only the first missing view is reported: if both star_two and text
    // are absent, the message names star_two.
    missingId: {
      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = rootView.findViewById(id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageAndText;
      RelativeLayout imageAndText = rootView.findViewById(id);
      if (imageAndText == null) {
        break missingId;
      }

      id = R.id.star_one;
      ImageView starOne = rootView.findViewById(id);
      if (starOne == null) {
        break missingId;
      }

      id = R.id.star_one_fail;
      ImageView starOneFail = rootView.findViewById(id);
      if (starOneFail == null) {
        break missingId;
      }

      id = R.id.star_three;
      ImageView starThree = rootView.findViewById(id);
      if (starThree == null) {
        break missingId;
      }

      id = R.id.star_three_fail;
      ImageView starThreeFail = rootView.findViewById(id);
      if (starThreeFail == null) {
        break missingId;
      }

      id = R.id.star_two;
      ImageView starTwo = rootView.findViewById(id);
      if (starTwo == null) {
        break missingId;
      }

      id = R.id.star_two_fail;
      ImageView starTwoFail = rootView.findViewById(id);
      if (starTwoFail == null) {
        break missingId;
      }

      id = R.id.stars;
      RelativeLayout stars = rootView.findViewById(id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.waitingIcon;
      ImageView waitingIcon = rootView.findViewById(id);
      if (waitingIcon == null) {
        break missingId;
      }

      // The root must be a ChangableSizeLayout. Any other root type throws ClassCastException
      // here, after all the ID checks have passed, rather than the missing-ID error.
      return new ModuleItemBinding((ChangableSizeLayout) rootView, downloadProgressBar, image,
          imageAndText, starOne, starOneFail, starThree, starThreeFail, starTwo, starTwoFail,
          stars, text, waitingIcon);
    }
    // Reached only through a break. getResourceName gives the full resource name of the missing ID
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
