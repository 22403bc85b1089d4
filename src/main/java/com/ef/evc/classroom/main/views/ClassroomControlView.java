/*
 * A collapsible control menu: tapping the icon toggles a list of refresh, exit and debug items,
 * and each item forwards its click to a listener set by the owner and then closes the list. The
 * list also closes when this view loses focus, which is why the toggle requests focus for the
 * view.
 */
package com.ef.evc.classroom.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.evc.classroom.R;

public class ClassroomControlView extends RelativeLayout {

    private TextView controlIcon;
    private ViewGroup listContainer;
    private TextView refreshView, exitView, debugView;

    /**
     * Listeners are read when an item is clicked, not when the click handlers are wired, so the
     * setters can be called at any time after construction; a null listener makes its item do
     * nothing.
     */
    private OnClickListener refreshListener, exitListener, debugListener;

    public ClassroomControlView(Context context) {
        this(context, null);
    }

    public void setDebugListener(OnClickListener debugListener) {
        this.debugListener = debugListener;
    }

    public void setExitListener(OnClickListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setRefreshListener(OnClickListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public ClassroomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.evc_classroom_control_view, this);
        controlIcon = findViewById(R.id.tv_classroom_control_icon);
        listContainer = findViewById(R.id.listContainer);
        refreshView = findViewById(R.id.tv_refresh);
        exitView = findViewById(R.id.tv_exit);
        debugView = findViewById(R.id.tv_debug);

        // The list starts hidden, and only the icon can open it.
        listContainer.setVisibility(INVISIBLE);

        controlIcon.setOnClickListener(view -> {
            boolean show = listContainer.getVisibility() != VISIBLE;
            listContainer.setVisibility(show ? VISIBLE : INVISIBLE);
            // Taking focus here lets the focus listener below close the list once focus moves
            // elsewhere.
            ClassroomControlView.this.requestFocus();
        });

        refreshView.setOnClickListener(view -> {
            if (refreshListener != null) {
                refreshListener.onClick(view);
                // The list closes only after a listener has run; with no listener set, the list
                // stays open.
                listContainer.setVisibility(INVISIBLE);
            }
        });

        exitView.setOnClickListener(view -> {
            if (exitListener != null) {
                exitListener.onClick(view);
                listContainer.setVisibility(INVISIBLE);
            }
        });

        debugView.setOnClickListener(view -> {
            if (debugListener != null) {
                debugListener.onClick(view);
                listContainer.setVisibility(INVISIBLE);
            }
        });

        setOnFocusChangeListener((view, focus) -> {
            if (!focus) listContainer.setVisibility(INVISIBLE);
        });
    }
}
