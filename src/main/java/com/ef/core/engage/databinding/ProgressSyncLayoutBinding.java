/*
 * Binds the progress sync layout, a LinearLayout root holding a progress bar, a plain status view,
 * a success image and a text view, to final fields. inflate builds the tree from the layout
 * resource and passes it to bind, which can also wrap a tree the caller inflated. bind looks the
 * four ids up in order and throws a NullPointerException naming the first one missing, so a
 * returned binding never has a null field.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;

public final class ProgressSyncLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as plain View, so whatever widget carries the statusView id in the layout is accepted
   * without a narrower cast.
   */
  @NonNull
  public final View statusView;

  @NonNull
  public final ImageView syncSucceed;

  @NonNull
  public final TextView syncTextView;

  private ProgressSyncLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull View statusView, @NonNull ImageView syncSucceed,
      @NonNull TextView syncTextView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.statusView = statusView;
    this.syncSucceed = syncSucceed;
    this.syncTextView = syncTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressSyncLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressSyncLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.progress_sync_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressSyncLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.syncSucceed;
      ImageView syncSucceed = rootView.findViewById(id);
      if (syncSucceed == null) {
        break missingId;
      }

      id = R.id.syncTextView;
      TextView syncTextView = rootView.findViewById(id);
      if (syncTextView == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for a root of any other type.
      return new ProgressSyncLayoutBinding((LinearLayout) rootView, progressBar, statusView,
          syncSucceed, syncTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
