/*
 * A flow layout. onMeasure and onLayout each walk the children from left to right, placing them in
 * rows and starting a new row when the next child's footprint (measured width plus its left and
 * right padding) would pass the available width. onMeasure requires an EXACTLY width and measures
 * each child at most that wide with unlimited height. Its own height is the sum of each row's
 * tallest child, and onLayout repeats the same wrapping to position the children.
 */
package com.ef.evc2015.survey.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.text.MessageFormat;

public class StackLayout extends ViewGroup {

    static final String TAG = StackLayout.class.getSimpleName();

    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x and xCurrent both track the next free horizontal offset in the current row. y is the
        // top of the row, and perHeight is its tallest footprint so far.
        int x = 0;
        int xCurrent = 0;
        int y = 0;
        int perHeight = 0;
        int childCount = getChildCount();
        View currChild;
        int width = 0;
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            currChild = getChildAt(i);

            width = currChild.getMeasuredWidth()
                    + currChild.getPaddingLeft()
                    + currChild.getPaddingRight();
            height = currChild.getMeasuredHeight()
                    + currChild.getPaddingTop()
                    + currChild.getPaddingBottom();

            // A child wider than the whole view still gets a row of its own and overflows it,
            // because wrapping only resets the offset.
            boolean wrapline = width + xCurrent > getMeasuredWidth();
            if (wrapline) {
                x = 0;
                xCurrent = 0;
                y = y + perHeight;
                perHeight = 0;
            }

            // Coordinates are relative to this view, and the l, t, r, b arguments are not used.
            // Each child is shifted right and down by its own padding.
            currChild.layout(
                    x + currChild.getPaddingLeft(),
                    y + currChild.getPaddingTop(),
                    x + currChild.getPaddingLeft() + currChild.getMeasuredWidth(),
                    y + currChild.getPaddingTop() + currChild.getMeasuredHeight());


            x = x + width;
            xCurrent = xCurrent + width;
            perHeight = Math.max(perHeight, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = ViewGroup.MeasureSpec.getMode(widthMeasureSpec);
        int parentHeight = ViewGroup.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = ViewGroup.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = ViewGroup.MeasureSpec.getSize(heightMeasureSpec);
        // Wrapping needs a known width, so wrap_content or unspecified widths throw.
        if (parentWidth != ViewGroup.MeasureSpec.EXACTLY)
            throw new IllegalArgumentException("Width mode must be MeasureSpec.EXACTLY");

        int childWidthSpec = ViewGroup.MeasureSpec.makeMeasureSpec(widthSize, ViewGroup.MeasureSpec.AT_MOST);
        int childHeightSpec = ViewGroup.MeasureSpec.makeMeasureSpec(heightSize, ViewGroup.MeasureSpec.UNSPECIFIED);

        // Starting at the full width forces the first child to open a row. Example: width 300 and
        // three footprints 120 wide and 40 tall. The first gives 420 and opens row one, the second
        // gives 240 and fits, the third gives 360 and wraps, so the height is 40 + 40 = 80.
        int xCurrent = widthSize;
        int perHeight = 0;
        int totalHeight = 0;
        int childCount = getChildCount();
        View currChild;
        int width = 0;
        int height = 0;

        for (int i = 0; i < childCount; i ++) {
            currChild = getChildAt(i);
            currChild.measure(childWidthSpec, childHeightSpec);

            width = currChild.getMeasuredWidth()
                    + currChild.getPaddingLeft()
                    + currChild.getPaddingRight();
            height = currChild.getMeasuredHeight()
                    + currChild.getPaddingTop()
                    + currChild.getPaddingBottom();

            xCurrent = xCurrent + width;
            boolean wrapline = xCurrent > widthSize;
            if (wrapline) {
                xCurrent = width;
                totalHeight = totalHeight + perHeight;
                perHeight = height;
            } else {
                perHeight = Math.max(perHeight, height);
            }
        }

        totalHeight = totalHeight + perHeight;
        int measuredWidth = ViewGroup.resolveSize(widthSize, widthMeasureSpec);
        // The height spec is ignored; the height is always the summed row heights.
        int measuredHeight = totalHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
        Log.d(TAG, MessageFormat.format("onMeasure, width {0}, height {1}", measuredWidth, measuredHeight));
    }
}
