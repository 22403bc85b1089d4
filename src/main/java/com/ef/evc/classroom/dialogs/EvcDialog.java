/*
 * Builds the default classroom dialog from a fixed layout with an icon, a title, a message, a
 * positive button and a negative button that stays hidden until its text is set. Each setter
 * updates one view and returns the dialog so calls can be chained. Button clicks are forwarded to
 * the single stored listener, which is read at click time, so setListener may be called before or
 * after the button setters.
 */
package com.ef.evc.classroom.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ef.evc.classroom.R;

/**
 * 默认实现的 EVC 对话框。
 *
 * <p>
 * 实现中包含一个图标组件、一个标题、一段说明信息、一个确认按钮，以及一个可选显示的取消按钮
 */

public class EvcDialog extends EvcDialogBase {

    private ImageView imgDialogIcon;
    private TextView tvDialogTitle;
    private TextView tvDialogMsg;
    private TextView tvPositiveButton;
    private TextView tvNegativeButton;

    /**
     * Only one listener is held, so a later setListener replaces the earlier one; this class never
     * calls onDismiss.
     */
    private IDialogListener dialogListener;

    public EvcDialog(Context context) {
        super(context, R.style.EvcCustomDialog);
        setContentView(R.layout.evc_classroom_dialog_view);
        // Neither the back key nor an outside tap closes the dialog, and the button handlers only
        // notify the listener without dismissing, so closing must happen in code that reacts to
        // those callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        imgDialogIcon = findViewById(R.id.img_dialog_icon);
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        tvDialogMsg = findViewById(R.id.tv_dialog_msg);
        tvPositiveButton = findViewById(R.id.tv_dialog_positive_button);
        tvNegativeButton = findViewById(R.id.tv_dialog_negative_button);

        // INVISIBLE rather than GONE keeps the button's space in the layout; setNegativeButton is
        // what makes it visible.
        tvNegativeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public EvcDialog setIcon(Drawable drawable) {
        imgDialogIcon.setImageDrawable(drawable);
        return this;
    }

    @Override
    public EvcDialog setIconVisibility(int visibility) {
        imgDialogIcon.setVisibility(visibility);
        return this;
    }

    @Override
    public EvcDialog setListener(IDialogListener listener) {
        this.dialogListener = listener;
        return this;
    }

    @Override
    public EvcDialog setMsg(String msg) {
        tvDialogMsg.setText(msg);
        return this;
    }

    @Override
    public EvcDialog setNegativeButton(String text) {
        tvNegativeButton.setVisibility(View.VISIBLE);
        tvNegativeButton.setText(text);
        tvNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if (dialogListener != null) {
                    dialogListener.onNegative(EvcDialog.this);
                }
            }
        });
        return this;
    }

    @Override
    public EvcDialog setPositiveButton(String text) {
        tvPositiveButton.setText(text);
        tvPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onPositive(EvcDialog.this);
                }
            }
        });
        return this;
    }

    @Override
    public EvcDialog setTitle(String title) {
        tvDialogTitle.setText(title);
        return this;
    }

}
