/*
 * Builds and shows an AlertDialog through a fluent builder. The setters store the title, message,
 * view, button texts, callback and dismiss listener, and build() copies only the non-empty ones
 * onto a new dialog before showing it. Each button gets a listener that forwards the press to the
 * shared ButtonCallback and passes the dialog along, so the callback can read values the caller
 * attached with the setExtra methods.
 */
package com.ef.core.engage.ui.screens.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog: title, message or a custom view, up to two buttons reported to a
 * {@link ButtonCallback}, and an extra value the caller can attach for the callback to read.
 * {@link MaterialBuilder#build()} creates and shows it.
 */
public class MaterialDialog extends AlertDialog {

    /**
     * Values the caller sets for the callbacks to use; of the three, only extraInt has a getter
     * here.
     */
    private int extraInt;
    private String extraString;
    private Object extraObject;

    protected MaterialDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public int getExtraInt() {
        return extraInt;
    }

    public void setExtraInt(int extraInt) {
        this.extraInt = extraInt;
    }

    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }

    public void setExtraString(String extraString) {
        this.extraString = extraString;
    }

    /**
     * Button handlers; onAny runs first for every button, then the one of the button pressed.
     */
    public abstract static class ButtonCallback {

        public void onAny(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }

        public void onPositive(MaterialDialog dialog) {
        }
    }

    public static class MaterialBuilder {

        private final Context context;
        private final int theme;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private View view;
        private ButtonCallback callback;
        private OnDismissListener dismissListener;
        /**
         * Defaults to true, so back and outside taps close the dialog unless cancelable(false) is
         * called.
         */
        private boolean cancelable = true;

        public MaterialBuilder(Context context) {
            // Theme 0 leaves the choice to AlertDialog, which then uses the context's default
            // dialog theme.
            this(context, 0);
        }

        public MaterialBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public MaterialBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public MaterialBuilder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public MaterialBuilder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public MaterialBuilder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public MaterialBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public MaterialBuilder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialBuilder dismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public MaterialBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Creates the dialog and shows it. A button with empty text is not shown.
         */
        public MaterialDialog build() {
            // Nothing is validated, so a builder with no title, content, view or buttons still
            // shows an empty dialog.
            final MaterialDialog dialog = new MaterialDialog(context, theme);
            if (title != null && title.length() > 0) {
                dialog.setTitle(title);
            }
            if (content != null && content.length() > 0) {
                dialog.setMessage(content);
            }
            if (view != null) {
                dialog.setView(view);
            }
            // Both buttons read the builder's callback field at press time, so a callback set
            // after build still applies.
            if (positiveText != null && positiveText.length() > 0) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, new ButtonListener(dialog));
            }
            if (negativeText != null && negativeText.length() > 0) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, new ButtonListener(dialog));
            }
            // One flag governs both back-press and outside-tap cancelling.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            // A null listener is passed on as it is, leaving the dialog with no dismiss listener.
            dialog.setOnDismissListener(dismissListener);
            // Because build shows the dialog, callers get it back already visible.
            dialog.show();
            return dialog;
        }

        private class ButtonListener implements DialogInterface.OnClickListener {
            private final MaterialDialog dialog;

            ButtonListener(MaterialDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // With no callback the press does nothing here; the button still closes the
                // dialog, as AlertDialog buttons do.
                if (callback == null) {
                    return;
                }
                // onAny runs before the button's own handler, so work shared by every button
                // happens first.
                callback.onAny(dialog);
                if (which == BUTTON_POSITIVE) {
                    callback.onPositive(dialog);
                } else if (which == BUTTON_NEGATIVE) {
                    callback.onNegative(dialog);
                } else {
                    // Any which value other than positive or negative, such as the neutral button,
                    // lands here.
                    callback.onNeutral(dialog);
                }
            }
        }
    }
}
