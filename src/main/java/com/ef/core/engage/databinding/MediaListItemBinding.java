/*
 * Binds the media_list_item layout, a RelativeLayout root holding one required TextView,
 * item_title. inflate loads the layout and passes its root to bind, which looks up item_title and
 * throws a NullPointerException naming that ID if it is absent, so itemTitle is never null in a
 * returned binding.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class MediaListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemTitle;

  private MediaListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the lookup break out to the shared error path below; with only one
    // ID, the message always names item_title.
    missingId: {
      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new MediaListItemBinding((RelativeLayout) rootView, itemTitle);
    }
    // Runs only when item_title was not found; getResourceName turns the numeric ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
