/*
 * A relative layout that inflates its own label-and-time layout into itself and fills the two text
 * views, showing the time as a zero-padded number.
 */
package com.ef.evc2015.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.evc2015.R;

public class TimePartView extends RelativeLayout {

    TextView labelView;
    TextView timeView;

    public TimePartView(Context context) {
        this(context, null);
    }

    public TimePartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_time_part, this);
        labelView = (TextView) findViewById(R.id.tv_label);
        timeView = (TextView) findViewById(R.id.tv_time);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setTime(int time) {
        // Pads to at least two digits: 7 becomes "07", while 123 stays "123".
        timeView.setText(String.format("%02d", time));
    }
}
