/*
 * A dialog with an icon, a title, a message, a positive button and an optional negative button,
 * built on EvcDialogBase. Setters return the dialog for chaining, and button clicks are forwarded
 * to the IDialogListener given to setListener. Clicks do not dismiss the dialog; the listener has
 * to. Since back and outside touches cannot cancel it, the buttons are the user's only way to
 * close it.
 */
package com.ef.evc2015.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ef.evc.classroom.dialogs.EvcDialogBase;
import com.ef.evc.classroom.dialogs.IDialogListener;
import com.ef.evc2015.R;

public class EvcDialog extends EvcDialogBase {

    private TextView negativeButton;

    private TextView positiveButton;

    private TextView titleView;

    private TextView msgView;

    private ImageView iconView;

    private IDialogListener listener;

    public EvcDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.view_evc_dialog);

        setCancelable(false);

        setCanceledOnTouchOutside(false);

        this.iconView = (ImageView) findViewById(R.id.img_dialog_icon);
        this.titleView = (TextView) findViewById(R.id.tv_dialog_title);
        this.msgView = (TextView) findViewById(R.id.tv_dialog_msg);
        this.positiveButton = (TextView) findViewById(R.id.tv_dialog_positive_button);
        this.negativeButton = (TextView) findViewById(R.id.tv_dialog_negative_button);

        this.negativeButton.setVisibility(View.INVISIBLE); // invisible by default
    }

    @Override
    public EvcDialog setTitle(String title) {
        this.titleView.setText(title);

        return this;
    }

    public EvcDialog setTitleVisibility(int visibility) {
        this.titleView.setVisibility(visibility);

        return this;
    }

    @Override
    public EvcDialog setIcon(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);

        return this;
    }

    @Override
    public EvcDialog setIconVisibility(int visibility) {
        this.iconView.setVisibility(visibility);

        return this;
    }

    @Override
    public EvcDialog setListener(IDialogListener listener) {
        this.listener = listener;

        return this;
    }

    @Override
    public EvcDialog setMsg(String msg) {
        this.msgView.setText(msg);

        return this;
    }

    @Override
    public EvcDialog setNegativeButton(String negativeBtnText) {
        // Calling this is what reveals the negative button.
        this.negativeButton.setVisibility(View.VISIBLE);

        this.negativeButton.setText(negativeBtnText);
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may come before or after the
                // button setters, as in Utils.showKickedOffDialog.
                if (listener != null) {
                    listener.onNegative(EvcDialog.this);
                }
            }
        });

        return this;
    }

    @Override
    public EvcDialog setPositiveButton(String positiveBtnText) {
        // Unlike the negative button, the positive button keeps whatever visibility the layout
        // gives it.
        this.positiveButton.setText(positiveBtnText);
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onPositive(EvcDialog.this);
                }
            }
        });

        return this;
    }
}
