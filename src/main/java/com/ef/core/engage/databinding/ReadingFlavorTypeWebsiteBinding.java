/*
 * Binds the website layout, a LinearLayout root holding two custom-font text views, a separator
 * view, a content LinearLayout and an included head section. inflate creates the root and calls
 * bind, which resolves the children in order. For the head section, bind wraps the found view in
 * its own ReadingTemplateHeadBinding, so the nested binding's rules apply inside this one.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ReadingFlavorTypeWebsiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomizedFontTextView subtitleCustTextView;

  @NonNull
  public final ReadingTemplateHeadBinding templateHead;

  @NonNull
  public final CustomizedFontTextView titleCustTextView;

  @NonNull
  public final View titleSeparateLine;

  @NonNull
  public final LinearLayout websiteLinearLayout;

  private ReadingFlavorTypeWebsiteBinding(@NonNull LinearLayout rootView,
      @NonNull CustomizedFontTextView subtitleCustTextView,
      @NonNull ReadingTemplateHeadBinding templateHead,
      @NonNull CustomizedFontTextView titleCustTextView, @NonNull View titleSeparateLine,
      @NonNull LinearLayout websiteLinearLayout) {
    this.rootView = rootView;
    this.subtitleCustTextView = subtitleCustTextView;
    this.templateHead = templateHead;
    this.titleCustTextView = titleCustTextView;
    this.titleSeparateLine = titleSeparateLine;
    this.websiteLinearLayout = websiteLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadingFlavorTypeWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadingFlavorTypeWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reading_flavor_type_website, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadingFlavorTypeWebsiteBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.subtitleCustTextView;
      CustomizedFontTextView subtitleCustTextView = rootView.findViewById(id);
      if (subtitleCustTextView == null) {
        break missingId;
      }

      id = R.id.template_head;
      // The head is fetched as a plain View so that it can be handed to the nested binding's bind,
      // which performs its own cast.
      View templateHead = rootView.findViewById(id);
      if (templateHead == null) {
        break missingId;
      }
      // ReadingTemplateHeadBinding.bind casts this view to LinearLayout. If the view with
      // template_head is another type, ClassCastException escapes instead of the missing-view
      // exception. The nested binding is built before the later checks and is simply dropped if
      // one of them fails.
      ReadingTemplateHeadBinding binding_templateHead = ReadingTemplateHeadBinding.bind(templateHead);

      id = R.id.titleCustTextView;
      CustomizedFontTextView titleCustTextView = rootView.findViewById(id);
      if (titleCustTextView == null) {
        break missingId;
      }

      id = R.id.titleSeparateLine;
      // The separator is kept as a plain View, so any view type with this ID is accepted.
      View titleSeparateLine = rootView.findViewById(id);
      if (titleSeparateLine == null) {
        break missingId;
      }

      id = R.id.websiteLinearLayout;
      LinearLayout websiteLinearLayout = rootView.findViewById(id);
      if (websiteLinearLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. The nested binding object, not the raw head
      // view, is what gets stored.
      return new ReadingFlavorTypeWebsiteBinding((LinearLayout) rootView, subtitleCustTextView,
          binding_templateHead, titleCustTextView, titleSeparateLine, websiteLinearLayout);
    }
    // id holds the last ID assigned before the break. For instance, a missing websiteLinearLayout
    // reports that ID even though all earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
