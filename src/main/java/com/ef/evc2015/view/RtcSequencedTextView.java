/*
 * Holds the two TextViews found among its inflated children and forwards sequence and message text
 * to them.
 */
package com.ef.evc2015.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.evc2015.R;

/**
 * RtcSequencedTextView shows a sequence (1., 2. etc) followed by a message.
 */

public class RtcSequencedTextView extends LinearLayout {

    private TextView sequenceView;

    private TextView msgView;

    public RtcSequencedTextView(Context context) {
        super(context);

        // Only this constructor sets the orientation; when inflated from XML it comes from the
        // layout attributes.
        setOrientation(HORIZONTAL);
    }

    public RtcSequencedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views are found here, so every setter needs an XML inflation with children
        // tv_seqtv_sequence and tv_seqtv_msg to have finished; before that the fields are null.
        sequenceView = (TextView) findViewById(R.id.tv_seqtv_sequence);
        msgView = (TextView) findViewById(R.id.tv_seqtv_msg);
    }

    public void setMsg(CharSequence msg) {
        msgView.setText(msg);
    }

    public void setSequenceAndMsg(CharSequence sequence, CharSequence msg) {
        setSequenceString(sequence);
        setMsg(msg);
    }

    public void setSequenceString(CharSequence sequence) {
        sequenceView.setText(sequence);
    }
}
