/*
 * Binds the asr_instruction_message_layout to its two CustomizedFontTextView children. Unlike the
 * other bindings, it has no standalone inflate. The layout is inflated straight into a
 * caller-supplied parent, and that parent itself becomes the binding's root.
 */
package com.ef.core.engage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.CustomizedFontTextView;

public final class AsrInstructionMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomizedFontTextView asrInstruction;

  @NonNull
  public final CustomizedFontTextView asrMessage;

  private AsrInstructionMessageLayoutBinding(@NonNull View rootView,
      @NonNull CustomizedFontTextView asrInstruction,
      @NonNull CustomizedFontTextView asrMessage) {
    this.rootView = rootView;
    this.asrInstruction = asrInstruction;
    this.asrMessage = asrMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Two-argument inflate with a non-null parent attaches the layout's views to parent. bind is
   * therefore given parent, and it finds asr_instruction and asr_message anywhere beneath it.
   */
  @NonNull
  public static AsrInstructionMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks the @NonNull contract explicitly, so a null parent fails here with the message
    // "parent" rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.asr_instruction_message_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AsrInstructionMessageLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.asr_instruction;
      CustomizedFontTextView asrInstruction = rootView.findViewById(id);
      if (asrInstruction == null) {
        break missingId;
      }

      id = R.id.asr_message;
      CustomizedFontTextView asrMessage = rootView.findViewById(id);
      if (asrMessage == null) {
        break missingId;
      }

      return new AsrInstructionMessageLayoutBinding(rootView, asrInstruction, asrMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
