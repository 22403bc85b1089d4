/*
 * Inflates the module header layout into itself and wires its three buttons to one listener; each
 * tap is forwarded only while a listener is set. Callers then drive the display: the bar's primary
 * progress shows the score and its secondary progress the share of questions done, both as
 * percents of a fixed max of 100. The star, star-meter, skip and storyline setters switch views
 * between visible, invisible and gone.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ef.core.engage.R;

/**
 * Top bar of a module being played: quit button, a bar with the score (percent) over the
 * question progress (percent, as the secondary progress), the stars earned so far, the storyline
 * toggle and the debug skip button.
 */
public class ModuleHeaderView extends RelativeLayout {

    /**
     * Taps on the header's buttons.
     */
    public interface IModuleHeaderListener {
        void onQuitModule();

        void onSkipActivity();

        void onStoryLineIconClicked();
    }

    private final ProgressBar progressBar;
    private final Button skipButton;
    private final ImageView toggleStoryLineIcon;
    private final View starMeterLayout;
    /**
     * Lit and empty stars are paired by index, and after setStars exactly one of stars[i] and
     * emptyStars[i] is visible.
     */
    private final ImageView[] stars;
    private final ImageView[] emptyStars;
    private IModuleHeaderListener listener;

    public ModuleHeaderView(Context context) {
        this(context, null);
    }

    public ModuleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_module_header_common, this, true);
        progressBar = (ProgressBar) findViewById(R.id.activity_progress_bar);
        skipButton = (Button) findViewById(R.id.activity_skip_button);
        toggleStoryLineIcon = (ImageView) findViewById(R.id.toggle_story_line_icon);
        starMeterLayout = findViewById(R.id.starMeterLayout);
        stars = new ImageView[]{(ImageView) findViewById(R.id.star_1), (ImageView) findViewById(R.id.star_2),
                (ImageView) findViewById(R.id.star_3)};
        emptyStars = new ImageView[]{(ImageView) findViewById(R.id.star_empty_1),
                (ImageView) findViewById(R.id.star_empty_2), (ImageView) findViewById(R.id.star_empty_3)};
        // With max 100 a percent maps straight onto the bar; a score of 75 fills three quarters.
        progressBar.setMax(100);

        findViewById(R.id.image_quit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setIModuleHeaderListener is called, or after it is set to null,
                // are ignored.
                if (listener != null) {
                    listener.onQuitModule();
                }
            }
        });
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkipActivity();
                }
            }
        });
        toggleStoryLineIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStoryLineIconClicked();
                }
            }
        });
        // Starts with no stars lit and the storyline icon gone.
        setStars(0);
        showToggleStoryLineIcon(false);
    }

    public void setIModuleHeaderListener(IModuleHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * @param score the module score in percent
     */
    public void setProgress(int score) {
        progressBar.setProgress(score);
    }

    /**
     * @param progress the share of the module's questions done, in percent
     */
    public void setQuestionProgress(int progress) {
        progressBar.setSecondaryProgress(progress);
    }

    /**
     * Lights the first starNum stars (0 to 3).
     */
    public void setStars(int starNum) {
        for (int i = 0; i < stars.length; i++) {
            // E.g. setStars(2) shows stars 0 and 1 and the empty star at 2; values over 3 light
            // all three, and 0 or less lights none.
            boolean earned = i < starNum;
            stars[i].setVisibility(earned ? VISIBLE : INVISIBLE);
            emptyStars[i].setVisibility(earned ? INVISIBLE : VISIBLE);
        }
    }

    public void setStarMeterVisibility(boolean visible) {
        // INVISIBLE keeps the meter's space in the layout, unlike the skip button and storyline
        // icon, which use GONE.
        starMeterLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setSkipButtonVisibility(boolean visible) {
        skipButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showToggleStoryLineIcon(boolean show) {
        toggleStoryLineIcon.setVisibility(show ? VISIBLE : GONE);
    }
}
