/*
 * Turns an EditTextLayout with three children, an EditText body, a TextView title and any other
 * view used as an underline, into a floating-label text field. The constructor sorts the children
 * by type, moves the body's hint into the hidden title, and records the underline's starting color
 * from its ColorDrawable background. setFocus swaps hint for visible title and recolors and
 * thickens the underline, while setError recolors it at normal thickness.
 */
package com.ef.core.engage.ui.screens.widget.helper;

import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ef.core.engage.ui.screens.widget.EditTextLayout;
import com.google.common.base.Preconditions;

public class EditTextHelper {

    private TextView title = null;
    private EditText body = null;
    private View strokeLine = null;

    private String hint;

    private float strokeLineThickness;

    private int strokeNormalColor;
    private int strokeFocusColor;
    private int strokeErrorColor;

    public EditTextHelper(EditTextLayout layoutEditText) {
        int totalChild = layoutEditText.getChildCount();
        Preconditions.checkArgument(totalChild == 3);

        for (int i = 0; i < totalChild; i++) {
            View v = layoutEditText.getChildAt(i);
            // EditText extends TextView, so this test must come before the TextView one or the
            // body would be taken as the title.
            if (v instanceof EditText) {
                body = (EditText)v;
            } else if (v instanceof TextView) {
                title = (TextView)v;
            } else {
                // Any child that is not a TextView becomes the underline; with two such children
                // the later one wins and title or body stays null.
                strokeLine = v;
            }
        }

        Preconditions.checkArgument(title != null && body != null && strokeLine != null);

        // getHint returns a CharSequence; the cast needs a plain String hint, and a layout with no
        // hint gives null.
        hint = (String) body.getHint();

        strokeLine.setSelected(false);
        strokeLineThickness = layoutEditText.getFocusThickness();
        strokeFocusColor = layoutEditText.getFocusColor();
        strokeErrorColor = layoutEditText.getErrorColor();

        title.setText(hint);
        title.setVisibility(View.INVISIBLE);

        // The background must be a ColorDrawable; it is read before any setBackgroundColor call so
        // it captures the layout's original color.
        strokeNormalColor = ((ColorDrawable) strokeLine.getBackground()).getColor();

    }

    public void addTextChangedListener(TextWatcher watcher) {
        body.addTextChangedListener(watcher);
    }

    public String getText() {
        return body.getText().toString();
    }

    public boolean isEmpty() {
        return body.getText().toString().isEmpty();
    }

    public void requestFocus() {
        body.requestFocus();
    }

    public void setError(boolean error) {
        // Resets the thickness so an error underline shows at normal height even if focus had
        // scaled it up.
        strokeLine.setScaleY(1.0f);

        int color = (error)?strokeErrorColor:strokeNormalColor;
        strokeLine.setBackgroundColor(color);
    }

    public void setFocus(boolean focus) {
        title.setVisibility((focus)?View.VISIBLE:View.INVISIBLE);
        // The hint is cleared while focused because the title above shows the same text.
        body.setHint((focus)?"" : hint);

        int strokeColor = (focus)?strokeFocusColor: strokeNormalColor;
        strokeLine.setBackgroundColor(strokeColor);

        // The thickness acts as a vertical scale factor: a value of 2.0 draws the underline twice
        // as tall.
        float scale = (focus)?strokeLineThickness: 1.0f;
        strokeLine.setScaleY(scale);
    }

    public void setHint(String hint) {
        // The stored value is what setFocus(false) restores to the body later.
        this.hint = hint;

        title.setText(hint);
        body.setHint(this.hint);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        body.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        body.setOnKeyListener(onKeyListener);
    }

    public void setText(String text) {
        body.setText(text);
    }

}
