/*
 * Binds a module star result layout that is merged into a caller's parent, holding three star
 * images and a progress result text view. The one inflate overload merges the children into the
 * parent and then binds that parent, so getRoot returns the parent rather than a layout root. bind
 * looks up the four children in order and builds the binding only if all are present.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewModuleStarResultBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageStar1;

  @NonNull
  public final ImageView imageStar2;

  @NonNull
  public final ImageView imageStar3;

  @NonNull
  public final CustomizedFontTextView moduleProgressResult;

  private ViewModuleStarResultBinding(@NonNull View rootView, @NonNull ImageView imageStar1,
      @NonNull ImageView imageStar2, @NonNull ImageView imageStar3,
      @NonNull CustomizedFontTextView moduleProgressResult) {
    this.rootView = rootView;
    this.imageStar1 = imageStar1;
    this.imageStar2 = imageStar2;
    this.imageStar3 = imageStar3;
    this.moduleProgressResult = moduleProgressResult;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModuleStarResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Merging requires a container, so a null parent stops here with a NullPointerException whose
    // message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children become direct content of the parent. bind is therefore given the parent, and
    // findViewById searches the whole parent subtree.
    inflater.inflate(R.layout.view_module_star_result, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewModuleStarResultBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The order is image_star_1, image_star_2, image_star_3, module_progress_result. For example,
    // with image_star_3 absent, id is R.id.image_star_3 at the break, and module_progress_result
    // is never searched.
    missingId: {
      id = R.id.image_star_1;
      ImageView imageStar1 = rootView.findViewById(id);
      if (imageStar1 == null) {
        break missingId;
      }

      id = R.id.image_star_2;
      ImageView imageStar2 = rootView.findViewById(id);
      if (imageStar2 == null) {
        break missingId;
      }

      id = R.id.image_star_3;
      ImageView imageStar3 = rootView.findViewById(id);
      if (imageStar3 == null) {
        break missingId;
      }

      id = R.id.module_progress_result;
      CustomizedFontTextView moduleProgressResult = rootView.findViewById(id);
      if (moduleProgressResult == null) {
        break missingId;
      }

      return new ViewModuleStarResultBinding(rootView, imageStar1, imageStar2, imageStar3,
          moduleProgressResult);
    }
    // The name reported is that of the first view in the order above that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
