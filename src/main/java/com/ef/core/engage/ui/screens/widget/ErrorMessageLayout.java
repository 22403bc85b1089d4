/*
 * Vertical container that rebuilds its rows from a list of error items, one inflated row per item.
 * Each row shows the message text with the item's drawable at its start and a separator line. The
 * separator is hidden on the final row, and an empty list leaves the layout with no children.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.utils.Utils;
import com.google.common.base.Preconditions;

import java.util.List;

public class ErrorMessageLayout extends LinearLayout {
    /**
     * Pairs a drawable resource id with the message text for one row.
     */
    public static class ErrorItem {
        public String message;
        public int resId;

        public ErrorItem(int resId, String message) {
            this.resId = resId;
            this.message = message;
        }
    }

    private Context context;

    public ErrorMessageLayout(Context context) {
        this(context, null);
    }

    public ErrorMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void addItems(List<ErrorItem> items) {
        Preconditions.checkNotNull(items);

        // Existing rows are cleared first, so each call replaces the list instead of appending to
        // it.
        removeAllViews();
        int padding = (int) Utils.dp2px(getResources(), 20);
        for (int i = 0; i < items.size(); ++i) {
            ErrorItem item = items.get(i);
            // Inflated without a parent; the addView call below supplies the row's layout params.
            View child = LayoutInflater.from(context).inflate(R.layout.view_error_msg_item, null);
            TextView textView = (TextView) child.findViewById(R.id.error_message_text);
            View tag = child.findViewById(R.id.line_separator);
            textView.setText(item.message);
            Drawable top = getResources().getDrawable(item.resId);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // intrinsic size. The drawable goes in the left slot despite the variable's name.
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            textView.setCompoundDrawables(top, null, null, null);
            textView.setCompoundDrawablePadding(padding);
            if (i == items.size() - 1) {
                tag.setVisibility(GONE);
            }
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
