/*
 * Wraps a platform Dialog that sits at the bottom of the window at full width and wraps its
 * height. The setters return this so calls can be chained, and each one fills in and shows its
 * title, message or button. Button taps and cancels are reported to a BottomDialogListener; show()
 * and dismiss() pass straight to the dialog.
 */
package com.ef.core.engage.ui.screens.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ef.core.engage.R;

public class BottomDialog {
    private Button negativeButton;
    private Button positiveButton;
    private BottomDialogListener dialogListener;
    private Dialog internalDialog;
    private TextView messageTextView;
    private TextView titleTextView;

    public BottomDialog(Context ctx) {
        // The dialog's look comes from the BottomDialog style and the view_bottom_dialog layout,
        // and the views below are looked up in that layout.
        internalDialog = new Dialog(ctx, R.style.BottomDialog);
        internalDialog.setContentView(R.layout.view_bottom_dialog);

        titleTextView = (TextView) internalDialog.findViewById(R.id.title);
        messageTextView = (TextView) internalDialog.findViewById(R.id.message);
        positiveButton = (Button) internalDialog.findViewById(R.id.positiveButton);
        negativeButton = (Button) internalDialog.findViewById(R.id.negativeButton);

        // Back presses and touches outside the dialog cancel it, which reaches onCancel only if
        // setDialogListener has been called.
        internalDialog.setCancelable(true);
        internalDialog.setCanceledOnTouchOutside(true);

        internalDialog.getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only the width and height change.
        lp.copyFrom(internalDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        internalDialog.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        internalDialog.dismiss();
    }

    public BottomDialog setDialogListener(BottomDialogListener dialogListener) {
        this.dialogListener = dialogListener;

        // The cancel callback is registered only here, so without a listener a cancel just closes
        // the dialog.
        internalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The field is read when the cancel happens, not when the callback is registered.
                BottomDialog.this.dialogListener.onCancel(BottomDialog.this);
            }
        });

        return this;
    }

    public BottomDialog setMessage(CharSequence message) {
        messageTextView.setText(message);
        messageTextView.setVisibility(View.VISIBLE);
        return this;
    }

    public BottomDialog setNegativeButtonText(CharSequence label) {
        negativeButton.setText(label);
        negativeButton.setVisibility(View.VISIBLE);
        // dialogListener is read at tap time, so setDialogListener must be called before the user
        // can tap this button.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onNegative(BottomDialog.this);
            }
        });
        return this;
    }

    public BottomDialog setPositiveButtonText(CharSequence label) {
        positiveButton.setText(label);
        positiveButton.setVisibility(View.VISIBLE);
        // Like the negative button, this reads dialogListener at tap time; neither button closes
        // the dialog by itself.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onPositive(BottomDialog.this);
            }
        });
        return this;
    }

    public BottomDialog setTitle(CharSequence title) {
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        internalDialog.show();
    }

    /**
     * Receives the dialog itself so the handler can call dismiss() on it.
     */
    public interface BottomDialogListener {
        void onCancel(BottomDialog dialog);

        void onNegative(BottomDialog dialog);

        void onPositive(BottomDialog dialog);
    }
}
