/*
 * Binds the reading material layout, whose root is a ScrollView holding an empty-state view and
 * two linear layouts. inflate creates the tree and calls bind, which resolves the children by ID.
 * The scrollView field is not looked up at all: it is the root itself, so it and getRoot() return
 * the same object.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ReadingMaterialLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout scrollViewLayout;

  @NonNull
  public final LinearLayout storyLineContent;

  private ReadingMaterialLayoutBinding(@NonNull ScrollView rootView, @NonNull View emptyView,
      @NonNull ScrollView scrollView, @NonNull LinearLayout scrollViewLayout,
      @NonNull LinearLayout storyLineContent) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.scrollView = scrollView;
    this.scrollViewLayout = scrollViewLayout;
    this.storyLineContent = storyLineContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ScrollView root that bind casts. Attaching
    // to the parent is done separately.
    View root = inflater.inflate(R.layout.reading_material_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingMaterialLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.emptyView;
      // emptyView is typed as a plain View, so any view kind with this ID satisfies the check.
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // Taking the root as the scrollView field needs no null check. The cast also runs before the
      // remaining lookups, so a non-ScrollView root throws ClassCastException even if later
      // children are missing.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.scrollViewLayout;
      LinearLayout scrollViewLayout = rootView.findViewById(id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.storyLineContent;
      LinearLayout storyLineContent = rootView.findViewById(id);
      if (storyLineContent == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so the root field and scrollView always
      // hold the same object.
      return new ReadingMaterialLayoutBinding((ScrollView) rootView, emptyView, scrollView,
          scrollViewLayout, storyLineContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
