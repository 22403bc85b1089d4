package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ef.core.engage.R;

/**
 * The result of a finished module: three stars, lit as many as were earned, and the result text.
 */
public class ModuleStarResultLayout extends LinearLayout {

    private final ImageView[] stars;
    private final TextView resultText;

    public ModuleStarResultLayout(Context context) {
        this(context, null);
    }

    public ModuleStarResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation and gravity are set before inflating, so the inflated children stack
        // centred.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // With this view as the root, the layout's views are attached to it directly.
        LayoutInflater.from(context).inflate(R.layout.view_module_star_result, this);
        stars = new ImageView[]{(ImageView) findViewById(R.id.image_star_1),
                (ImageView) findViewById(R.id.image_star_2), (ImageView) findViewById(R.id.image_star_3)};
        resultText = (TextView) findViewById(R.id.module_progress_result);
    }

    /**
     * @param text    what the result says (from the presenter)
     * @param starNum stars earned, 0 to 3
     */
    public void setProgressResult(String text, int starNum) {
        resultText.setText(text);
        // The image is swapped rather than hidden, so all three stars always show. A starNum above
        // 3 gives three gold stars; below 1 gives three gray ones.
        for (int i = 0; i < stars.length; i++) {
            stars[i].setImageResource(i < starNum ? R.drawable.ic_star_celebration
                    : R.drawable.ic_star_celebration_gray);
        }
    }
}
