/*
 * A horizontal row that pairs a sequence label with a message. Its two TextViews are bound by id
 * in onFinishInflate, and the setters work only after that, so the row must be inflated from a
 * layout containing both child ids.
 */
package com.ef.evc.classroom.rtccheck;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.evc.classroom.R;

public class RtcSequencedTextView extends LinearLayout {
    private TextView tvSequence;
    private TextView tvMsg;

    public RtcSequencedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcSequencedTextView(Context context) {
        // Only this constructor sets the orientation in code; the attribute constructor keeps
        // whatever the XML attributes give.
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvSequence = findViewById(R.id.tv_seqtv_sequence);
        tvMsg = findViewById(R.id.tv_seqtv_msg);
    }

    public void setMsg(CharSequence msg){
        tvMsg.setText(msg);
    }

    public void setSequenceAndMsg(CharSequence sequence, CharSequence msg){
        setSequenceString(sequence);
        setMsg(msg);
    }

    public void setSequenceString(CharSequence sequence){
        tvSequence.setText(sequence);
    }
}
