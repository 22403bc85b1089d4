/*
 * Binds the view_layout_gap_fill_freeform layout to typed fields for fourteen child views,
 * including a nested ViewWritingIntroductionBinding. Unlike the other bindings here, inflation
 * requires a parent: the layout's views are added straight into that parent, and the parent itself
 * becomes the binding's root, typed as a plain View. bind then searches from that root in a fixed
 * order, throwing with the resource name of the first missing view. It builds the binding only
 * once every lookup succeeds.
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
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.GapFillTextView;

public final class ViewLayoutGapFillFreeformBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. When created through inflate, this is the parent the layout
   * was added into, not a view from the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final LinearLayout gapfillTextParent;

  @NonNull
  public final ImageView imageSentResult;

  @NonNull
  public final FrameLayout instructionFrame;

  /**
   * Nested binding over the included writing-introduction subtree, so its children are reached
   * through this field.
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
  public final ScrollView scrollViewWriting;

  @NonNull
  public final CustomizedFontTextView sentResultDetail;

  @NonNull
  public final CustomizedFontTextView sentResultHeader;

  @NonNull
  public final GapFillTextView textContent;

  @NonNull
  public final CustomizedFontTextView textInstruction;

  @NonNull
  public final CustomizedFontTextView textviewNotepad;

  private ViewLayoutGapFillFreeformBinding(@NonNull View rootView, @NonNull Button buttonNext,
      @NonNull LinearLayout gapfillTextParent, @NonNull ImageView imageSentResult,
      @NonNull FrameLayout instructionFrame,
      @NonNull ViewWritingIntroductionBinding layoutWritingIntroduction,
      @NonNull FrameLayout mediaViewParent, @NonNull FrameLayout notepadParent,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollViewWriting,
      @NonNull CustomizedFontTextView sentResultDetail,
      @NonNull CustomizedFontTextView sentResultHeader, @NonNull GapFillTextView textContent,
      @NonNull CustomizedFontTextView textInstruction,
      @NonNull CustomizedFontTextView textviewNotepad) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.gapfillTextParent = gapfillTextParent;
    this.imageSentResult = imageSentResult;
    this.instructionFrame = instructionFrame;
    this.layoutWritingIntroduction = layoutWritingIntroduction;
    this.mediaViewParent = mediaViewParent;
    this.notepadParent = notepadParent;
    this.progressBar = progressBar;
    this.scrollViewWriting = scrollViewWriting;
    this.sentResultDetail = sentResultDetail;
    this.sentResultHeader = sentResultHeader;
    this.textContent = textContent;
    this.textInstruction = textInstruction;
    this.textviewNotepad = textviewNotepad;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload, because the layout's views are inflated directly into parent.
   * A parent is therefore mandatory and is checked explicitly.
   */
  @NonNull
  public static ViewLayoutGapFillFreeformBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated content to parent,
    // so the lookups below find the new views as descendants of parent.
    inflater.inflate(R.layout.view_layout_gap_fill_freeform, parent);
    // Binding starts at parent, so the lookups also cover any children parent already had, not
    // only the views just inflated.
    return bind(parent);
  }

  @NonNull
  public static ViewLayoutGapFillFreeformBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the missing view,
    // so the constructor is skipped and control falls to the throw.
    missingId: {
      id = R.id.button_next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.gapfill_text_parent;
      LinearLayout gapfillTextParent = rootView.findViewById(id);
      if (gapfillTextParent == null) {
        break missingId;
      }

      id = R.id.image_sent_result;
      ImageView imageSentResult = rootView.findViewById(id);
      if (imageSentResult == null) {
        break missingId;
      }

      id = R.id.instruction_frame;
      FrameLayout instructionFrame = rootView.findViewById(id);
      if (instructionFrame == null) {
        break missingId;
      }

      id = R.id.layout_writing_introduction;
      View layoutWritingIntroduction = rootView.findViewById(id);
      if (layoutWritingIntroduction == null) {
        break missingId;
      }
      // Built as soon as its root is found, before the later lookups, so it exists even if a view
      // searched afterwards is missing.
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

      id = R.id.scrollView_writing;
      ScrollView scrollViewWriting = rootView.findViewById(id);
      if (scrollViewWriting == null) {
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

      id = R.id.text_content;
      GapFillTextView textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_instruction;
      CustomizedFontTextView textInstruction = rootView.findViewById(id);
      if (textInstruction == null) {
        break missingId;
      }

      id = R.id.textview_notepad;
      CustomizedFontTextView textviewNotepad = rootView.findViewById(id);
      if (textviewNotepad == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View whose subtree contains all fourteen ids can be
      // bound, not only one produced by inflate.
      return new ViewLayoutGapFillFreeformBinding(rootView, buttonNext, gapfillTextParent,
          imageSentResult, instructionFrame, binding_layoutWritingIntroduction, mediaViewParent,
          notepadParent, progressBar, scrollViewWriting, sentResultDetail, sentResultHeader,
          textContent, textInstruction, textviewNotepad);
    }
    // Example: with button_next and gapfill_text_parent present but image_sent_result absent, id
    // holds R.id.image_sent_result when control arrives here, and that name ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
