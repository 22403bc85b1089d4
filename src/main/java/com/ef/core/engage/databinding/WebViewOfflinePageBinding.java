/*
 * Gives typed access to an offline page: a RelativeLayout root, also exposed as offlinePage, and
 * the TextView that shows its error message. bind looks up error_message_text and throws a
 * NullPointerException naming that id if it is absent; otherwise it casts the root and returns the
 * holder.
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

public final class WebViewOfflinePageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorMessageText;

  @NonNull
  public final RelativeLayout offlinePage;

  private WebViewOfflinePageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView errorMessageText, @NonNull RelativeLayout offlinePage) {
    this.rootView = rootView;
    this.errorMessageText = errorMessageText;
    this.offlinePage = offlinePage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewOfflinePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewOfflinePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching while a non-null parent still supplies layout
    // params; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.web_view_offline_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewOfflinePageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With one required child, error_message_text is the only id this block can report.
    missingId: {
      id = R.id.error_message_text;
      TextView errorMessageText = rootView.findViewById(id);
      if (errorMessageText == null) {
        break missingId;
      }

      // The cast follows the lookup, so a missing error text is reported before a root of the
      // wrong type.
      RelativeLayout offlinePage = (RelativeLayout) rootView;

      return new WebViewOfflinePageBinding((RelativeLayout) rootView, errorMessageText,
          offlinePage);
    }
    // Reached only through the break, so the message always names error_message_text in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
