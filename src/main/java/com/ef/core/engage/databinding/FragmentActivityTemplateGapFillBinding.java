/*
 * Gives typed access to the views of the gap-fill template layout: eleven found by id, plus the
 * root itself. Callers get an instance from inflate, which builds the tree from that layout, or
 * from bind on an existing tree. bind checks every id in a fixed order and stops with a
 * NullPointerException at the first one not found; otherwise it passes all references to the
 * private constructor. topLayout and the value getRoot returns are one and the same
 * RelativeLayout.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;
import com.ef.core.engage.ui.screens.widget.GapFillTextView;

public final class FragmentActivityTemplateGapFillBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final LinearLayout gapfillTextParent;

  @NonNull
  public final FrameLayout instructionFrame;

  @NonNull
  public final FrameLayout mediaViewParent;

  @NonNull
  public final RelativeLayout messageParent;

  @NonNull
  public final CustomizedFontTextView multichoiceMessage;

  @NonNull
  public final FrameLayout notepadParent;

  @NonNull
  public final GapFillTextView textContent;

  @NonNull
  public final CustomizedFontTextView textInstruction;

  @NonNull
  public final CustomizedFontTextView textviewHint;

  @NonNull
  public final CustomizedFontTextView textviewNotepad;

  /**
   * Not a child: bind fills this with the root view, so it always equals what getRoot returns.
   */
  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Private, so every instance comes from bind after each argument has been found; the constructor
   * itself checks nothing.
   */
  private FragmentActivityTemplateGapFillBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNext, @NonNull LinearLayout gapfillTextParent,
      @NonNull FrameLayout instructionFrame, @NonNull FrameLayout mediaViewParent,
      @NonNull RelativeLayout messageParent, @NonNull CustomizedFontTextView multichoiceMessage,
      @NonNull FrameLayout notepadParent, @NonNull GapFillTextView textContent,
      @NonNull CustomizedFontTextView textInstruction, @NonNull CustomizedFontTextView textviewHint,
      @NonNull CustomizedFontTextView textviewNotepad, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.gapfillTextParent = gapfillTextParent;
    this.instructionFrame = instructionFrame;
    this.mediaViewParent = mediaViewParent;
    this.messageParent = messageParent;
    this.multichoiceMessage = multichoiceMessage;
    this.notepadParent = notepadParent;
    this.textContent = textContent;
    this.textInstruction = textInstruction;
    this.textviewHint = textviewHint;
    this.textviewNotepad = textviewNotepad;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the return type to RelativeLayout, so callers can use it without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentActivityTemplateGapFillBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityTemplateGapFillBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so parent only shapes the layout params; the addView below
    // attaches the root when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_activity_template_gap_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTemplateGapFillBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break from any check leaves the block with id set to the lookup that failed, and the
    // return inside the block is reached only when all eleven views are present. If button_next
    // and text_content are both absent, only button_next is reported because it is checked first.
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

      id = R.id.instruction_frame;
      FrameLayout instructionFrame = rootView.findViewById(id);
      if (instructionFrame == null) {
        break missingId;
      }

      id = R.id.media_view_parent;
      FrameLayout mediaViewParent = rootView.findViewById(id);
      if (mediaViewParent == null) {
        break missingId;
      }

      id = R.id.message_parent;
      RelativeLayout messageParent = rootView.findViewById(id);
      if (messageParent == null) {
        break missingId;
      }

      id = R.id.multichoice_message;
      CustomizedFontTextView multichoiceMessage = rootView.findViewById(id);
      if (multichoiceMessage == null) {
        break missingId;
      }

      id = R.id.notepad_parent;
      FrameLayout notepadParent = rootView.findViewById(id);
      if (notepadParent == null) {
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

      id = R.id.textview_hint;
      CustomizedFontTextView textviewHint = rootView.findViewById(id);
      if (textviewHint == null) {
        break missingId;
      }

      id = R.id.textview_notepad;
      CustomizedFontTextView textviewNotepad = rootView.findViewById(id);
      if (textviewNotepad == null) {
        break missingId;
      }

      // The root doubles as topLayout without a lookup, so a root of another type throws
      // ClassCastException instead of the missing-view message.
      RelativeLayout topLayout = (RelativeLayout) rootView;

      return new FragmentActivityTemplateGapFillBinding((RelativeLayout) rootView, buttonNext,
          gapfillTextParent, instructionFrame, mediaViewParent, messageParent, multichoiceMessage,
          notepadParent, textContent, textInstruction, textviewHint, textviewNotepad, topLayout);
    }
    // getResourceName gives the package:type/entry form, so the message names the resource id
    // rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
