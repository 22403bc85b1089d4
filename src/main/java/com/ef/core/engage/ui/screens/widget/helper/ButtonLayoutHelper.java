/*
 * Drives a ButtonLayout, which must hold exactly two children, a Button and a ProgressBar, as one
 * control with a processing state. The constructor finds both children by type, starts with the
 * button disabled and the spinner hidden, and caches the layout's normal and processing text
 * colors. setProcessing shows the spinner and swaps the text color; it does not disable the
 * button, so callers read isProcessing to decide what a click should do.
 */
package com.ef.core.engage.ui.screens.widget.helper;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ef.core.engage.ui.screens.widget.ButtonLayout;
import com.google.common.base.Preconditions;

public class ButtonLayoutHelper {

    Button button = null;
    ProgressBar progressBar = null;

    boolean processing = false;

    private int normalTextColor;
    private int processTextColor;

    public ButtonLayoutHelper(ButtonLayout layoutButton) {
        int totalChild = layoutButton.getChildCount();
        // Throws IllegalArgumentException unless the layout has exactly two children.
        Preconditions.checkArgument(totalChild == 2);

        for (int i = 0; i < totalChild; i++) {
            View v = layoutButton.getChildAt(i);
            if (v instanceof Button) {
                button = (Button) v;
            } else if (v instanceof ProgressBar) {
                progressBar = (ProgressBar) v;
            }
        }

        // Two children of the same kind leave one field null, which fails here.
        Preconditions.checkArgument(button != null && progressBar != null);

        progressBar.setVisibility(View.INVISIBLE);
        // The button starts disabled; callers must call setEnabled(true) before it accepts clicks.
        button.setEnabled(false);

        normalTextColor = layoutButton.getNormalTextColor();
        processTextColor = layoutButton.getProcessTextColor();
    }

    public void hide() {
        button.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        button.setOnClickListener(clickListener);
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;

        button.setTextColor((processing) ? processTextColor : normalTextColor);
        progressBar.setVisibility((processing)? View.VISIBLE: View.INVISIBLE);
    }
}
