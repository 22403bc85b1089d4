/*
 * Binds the widget_rtc_sequenced_textview layout to typed fields, whose root is an
 * RtcSequencedTextView holding a message text view and a sequence text view. inflate inflates the
 * layout and then calls bind, and bind fails fast when either child is missing.
 */
package com.ef.evc2015.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ef.evc2015.R;
import com.ef.evc2015.view.RtcSequencedTextView;

public final class WidgetRtcSequencedTextviewBinding implements ViewBinding {
  @NonNull
  private final RtcSequencedTextView rootView;

  @NonNull
  public final TextView tvSeqtvMsg;

  @NonNull
  public final TextView tvSeqtvSequence;

  private WidgetRtcSequencedTextviewBinding(@NonNull RtcSequencedTextView rootView,
      @NonNull TextView tvSeqtvMsg, @NonNull TextView tvSeqtvSequence) {
    this.rootView = rootView;
    this.tvSeqtvMsg = tvSeqtvMsg;
    this.tvSeqtvSequence = tvSeqtvSequence;
  }

  @Override
  @NonNull
  public RtcSequencedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRtcSequencedTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRtcSequencedTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards, so bind always receives the layout root
    // rather than the parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_rtc_sequenced_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRtcSequencedTextviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it identifies the missing view; if tv_seqtv_msg
    // exists but tv_seqtv_sequence does not, the error names tv_seqtv_sequence.
    missingId: {
      id = R.id.tv_seqtv_msg;
      TextView tvSeqtvMsg = rootView.findViewById(id);
      if (tvSeqtvMsg == null) {
        break missingId;
      }

      id = R.id.tv_seqtv_sequence;
      TextView tvSeqtvSequence = rootView.findViewById(id);
      if (tvSeqtvSequence == null) {
        break missingId;
      }

      // The cast needs the layout root to be an RtcSequencedTextView; a different root type throws
      // ClassCastException.
      return new WidgetRtcSequencedTextviewBinding((RtcSequencedTextView) rootView, tvSeqtvMsg,
          tvSeqtvSequence);
    }
    // Only reached after a break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
