/*
 * Binds the view_free_paragraph layout, rooted at a RelativeLayout, to typed fields for its twelve
 * child views, one of which is a nested ViewWritingIntroductionBinding. Callers either inflate,
 * which builds the tree and then binds it, or bind an existing tree directly. bind looks up every
 * id in a fixed order and stops at the first one not found, throwing with that view's resource
 * name. The binding is constructed only when all lookups succeed.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class ViewFreeParagraphBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ScrollView contentLayoutWrapper;

  @NonNull
  public final ImageView imageSentResult;

  /**
   * Holds a binding over the included writing-introduction subtree rather than a bare View, so
   * that subtree's children are reached through this field.
   */
  @NonNull
  public final ViewWritingIntroductionBinding layoutWritingIntroduction;

  @NonNull
  public final FrameLayout mediaViewParent;

  @NonNull
  public final FrameLayout notepadParent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomizedFontTextView sentResultDetail;

  @NonNull
  public final CustomizedFontTextView sentResultHeader;

  @NonNull
  public final CustomizedFontTextView textviewNotepad;

  @NonNull
  public final CustomizedFontTextView topDownMessage;

  private ViewFreeParagraphBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonNext,
      @NonNull LinearLayout contentLayout, @NonNull ScrollView contentLayoutWrapper,
      @NonNull ImageView imageSentResult,
      @NonNull ViewWritingIntroductionBinding layoutWritingIntroduction,
      @NonNull FrameLayout mediaViewParent, @NonNull FrameLayout notepadParent,
      @NonNull ProgressBar progressBar, @NonNull CustomizedFontTextView sentResultDetail,
      @NonNull CustomizedFontTextView sentResultHeader,
      @NonNull CustomizedFontTextView textviewNotepad,
      @NonNull CustomizedFontTextView topDownMessage) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.contentLayout = contentLayout;
    this.contentLayoutWrapper = contentLayoutWrapper;
    this.imageSentResult = imageSentResult;
    this.layoutWritingIntroduction = layoutWritingIntroduction;
    this.mediaViewParent = mediaViewParent;
    this.notepadParent = notepadParent;
    this.progressBar = progressBar;
    this.sentResultDetail = sentResultDetail;
    this.sentResultHeader = sentResultHeader;
    this.textviewNotepad = textviewNotepad;
    this.topDownMessage = topDownMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFreeParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from XML are not resolved against
    // any container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFreeParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself, and parent, when given, only supplies LayoutParams.
    // The explicit addView below does the attaching, so a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_free_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFreeParagraphBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Every failed lookup breaks out of this labelled block with id still holding the failing
    // resource, so control skips the constructor and reaches the throw. The label and the later
    // String share a name, which Java allows because labels live in their own namespace.
    missingId: {
      id = R.id.button_next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_layout_wrapper;
      ScrollView contentLayoutWrapper = rootView.findViewById(id);
      if (contentLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.image_sent_result;
      ImageView imageSentResult = rootView.findViewById(id);
      if (imageSentResult == null) {
        break missingId;
      }

      id = R.id.layout_writing_introduction;
      View layoutWritingIntroduction = rootView.findViewById(id);
      if (layoutWritingIntroduction == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before the remaining lookups, so
      // it is created even if a later view turns out to be missing.
      ViewWritingIntroductionBinding binding_layoutWritingIntroduction = ViewWritingIntroductionBinding.bind(layoutWritingIntroduction);

      id = R.id.media_view_parent;
      FrameLayout mediaViewParent = rootView.findViewById(id);
      if (mediaViewParent == null) {
        break missingId;
      }

      id = R.id.notepad_parent;
      FrameLayout notepadParent = rootView.findViewById(id);
      if (notepadParent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sent_result_detail;
      CustomizedFontTextView sentResultDetail = rootView.findViewById(id);
      if (sentResultDetail == null) {
        break missingId;
      }

      id = R.id.sent_result_header;
      CustomizedFontTextView sentResultHeader = rootView.findViewById(id);
      if (sentResultHeader == null) {
        break missingId;
      }

      id = R.id.textview_notepad;
      CustomizedFontTextView textviewNotepad = rootView.findViewById(id);
      if (textviewNotepad == null) {
        break missingId;
      }

      id = R.id.top_down_message;
      CustomizedFontTextView topDownMessage = rootView.findViewById(id);
      if (topDownMessage == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root cast fails with ClassCastException
      // if the layout root is not a RelativeLayout.
      return new ViewFreeParagraphBinding((RelativeLayout) rootView, buttonNext, contentLayout,
          contentLayoutWrapper, imageSentResult, binding_layoutWritingIntroduction, mediaViewParent,
          notepadParent, progressBar, sentResultDetail, sentResultHeader, textviewNotepad,
          topDownMessage);
    }
    // Example: if button_next and content_layout are found but content_layout_wrapper is not, id
    // still holds R.id.content_layout_wrapper here, so the message ends with that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
