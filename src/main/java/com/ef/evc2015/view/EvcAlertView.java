/*
 * Shows an alert with an icon, a message and up to two buttons inside a given parent layout rather
 * than in its own window. create inflates the view without attaching it, the chainable setters
 * fill it in, show adds it to the parent and hide removes it.
 */
package com.ef.evc2015.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ef.evc2015.R;

public class EvcAlertView {

    private View alertView;

    private ViewGroup parentGroup;

    private TextView leftButton;

    private TextView rightButton;

    private TextView msgView;

    private ImageView iconView;

    private EvcAlertView(View view, ViewGroup parent) {
        this.parentGroup = parent;
        this.alertView = view;
        this.iconView = (ImageView) view.findViewById(R.id.img_alert_icon);
        this.msgView = (TextView) view.findViewById(R.id.tv_alert_msg);
        this.leftButton = (TextView) view.findViewById(R.id.tv_alert_left_button);
        this.rightButton = (TextView) view.findViewById(R.id.tv_alert_right_button);

        // INVISIBLE keeps the right button's space in the layout until setRightButton makes it
        // visible.
        this.rightButton.setVisibility(View.INVISIBLE);
    }

    public static EvcAlertView create(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply but nothing is added until
        // show.
        View alertView = LayoutInflater
            .from(context).inflate(R.layout.view_evc_alert, parent, false);

        return new EvcAlertView(alertView, parent);
    }

    public EvcAlertView setIcon(int resId) {
        iconView.setImageResource(resId);

        return this;
    }

    public EvcAlertView setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);

        return this;
    }

    public EvcAlertView setMessage(String msg) {
        msgView.setText(msg);

        return this;
    }

    public EvcAlertView setRightButton(String text, View.OnClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);

        rightButton.setText(text);
        rightButton.setOnClickListener(listener);

        return this;
    }

    public void show() {
        // Must not be called twice without hide in between, since a view that already has a parent
        // cannot be added again.
        parentGroup.addView(alertView);
    }

    public void hide() {
        parentGroup.removeView(alertView);
    }
}
