/*
 * Spreads three star pairs along the width at positions set by threshold percentages. onMeasure
 * picks the six pair children once and checks the child count. onLayout depends on those fields
 * and shifts each pair horizontally, on its first pass only. Each empty star and its filled star
 * get the same shift, so they overlap at one spot.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ef.core.engage.R;

/**
 * Layout that places three pairs of empty star and star views horizontally. It requires at
 * least seven sub views; children 1 to 6 are the pairs. Each pair is translated so that its
 * center sits at the configured threshold, regarded as a percentage of the layout width.
 */

public class StarMeterLayout extends RelativeLayout {

    /**
     * Defaults, in percent of the layout width, used when an attribute is missing.
     */
    private final static int DEFAULT_TWO_STARS_THRESHOLD = 70;
    private final static int DEFAULT_THREE_STARS_THRESHOLD = 90;
    private final static int DEFAULT_ONE_STAR_THRESHOLD = 50;

    private final static int EMPTY_STAR_ONE_POSITION = 1;
    private final static int STAR_ONE_POSITION = 2;
    private final static int EMPTY_STAR_TWO_POSITION = 3;
    private final static int STAR_TWO_POSITION = 4;
    private final static int EMPTY_STAR_THREE_POSITION = 5;
    private final static int STAR_THREE_POSITION = 6;

    private int oneStarThreshold = DEFAULT_ONE_STAR_THRESHOLD;
    private int twoStarsThreshold = DEFAULT_TWO_STARS_THRESHOLD;
    private int threeStarsThreshold = DEFAULT_THREE_STARS_THRESHOLD;

    private boolean init = false;
    private boolean relayout = false;

    View starOne;
    View starTwo;
    View starThree;

    View emptyStarOne;
    View emptyStarTwo;
    View emptyStarThree;

    private Context context;

    public StarMeterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarMeterLayout);
        if(typedArray != null) {
            // Read as integers through getColor: index 0 sets one star, index 2 two stars, index 1
            // three stars.
            oneStarThreshold = typedArray.getColor(0, DEFAULT_ONE_STAR_THRESHOLD);
            twoStarsThreshold = typedArray.getColor(2, DEFAULT_TWO_STARS_THRESHOLD);
            threeStarsThreshold = typedArray.getColor(1, DEFAULT_THREE_STARS_THRESHOLD);
        }
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // relayout makes the shift run once; later layouts, even with a new width, keep the first
        // translations.
        if(!relayout){
            int layoutWidth = getMeasuredWidth();

            float ratioOne = ((float)oneStarThreshold) / 100;
            float ratioTwo = ((float)twoStarsThreshold) / 100;
            float ratioThree = ((float)threeStarsThreshold) / 100;

            // Threshold percent of the width minus half the filled star's width, added to the
            // child's laid-out x; e.g. width 400, threshold 70 and a 24 px star give 280 - 12 =
            // 268.
            int translationForStarOne = (int)(layoutWidth * ratioOne) - starOne.getMeasuredWidth() / 2;
            int translationForStarTwo = (int)(layoutWidth * ratioTwo) - starTwo.getMeasuredWidth() / 2;
            int translationForStarThree = (int)(layoutWidth * ratioThree) - starThree.getMeasuredWidth() / 2;

            emptyStarOne.setTranslationX(translationForStarOne);
            starOne.setTranslationX(translationForStarOne);

            emptyStarTwo.setTranslationX(translationForStarTwo);
            starTwo.setTranslationX(translationForStarTwo);

            emptyStarThree.setTranslationX(translationForStarThree);
            starThree.setTranslationX(translationForStarThree);

            relayout = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(!init){
            int childCount = getChildCount();
            // Seven children are needed because index 6 holds the last star; child 0 is never
            // moved.
            if(childCount < EMPTY_STAR_THREE_POSITION + 2){
                throw new IllegalArgumentException("This layout requires at least " + (EMPTY_STAR_THREE_POSITION + 2)+ " sub views.");
            }

            emptyStarOne = getChildAt(EMPTY_STAR_ONE_POSITION);
            starOne = getChildAt(STAR_ONE_POSITION);

            emptyStarTwo = getChildAt(EMPTY_STAR_TWO_POSITION);
            starTwo = getChildAt(STAR_TWO_POSITION);

            emptyStarThree = getChildAt(EMPTY_STAR_THREE_POSITION);
            starThree = getChildAt(STAR_THREE_POSITION);

            init = true;
        }
    }
}
