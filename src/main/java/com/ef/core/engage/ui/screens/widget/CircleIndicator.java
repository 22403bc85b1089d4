/*
 * Draws one dot per page of a ViewPager, with the dot of the current page in the selected colour.
 * setViewPager detaches from any earlier pager and adapter. It then listens to the new pager's
 * page changes to move the selection, and to its adapter's data changes to measure and draw again.
 * Dot size and spacing come from styled attributes, with defaults scaled by screen density. With
 * no pager or no adapter the count is 0 and nothing is drawn.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ef.core.engage.R;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled. It follows the
 * pager's page changes and its adapter's page count.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private final int selectedColor;
    private final float radius;
    private final float margin;

    private ViewPager viewPager;
    /**
     * The adapter the observer is registered on, kept so that it can be unregistered even after
     * the pager has changed adapters.
     */
    private PagerAdapter observedAdapter;
    private int current;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change in page count changes the measured width, so a new layout is requested as
            // well as a redraw.
            requestLayout();
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        color = a.getColor(R.styleable.CircleIndicator_indicatorColor, Color.LTGRAY);
        selectedColor = a.getColor(R.styleable.CircleIndicator_indicatorSelectedColor, Color.WHITE);
        // The defaults scale with density: a 4dp radius and an 8dp gap between dots.
        radius = a.getDimension(R.styleable.CircleIndicator_indicatorRadius, 4 * density);
        margin = a.getDimension(R.styleable.CircleIndicator_indicatorMargin, 8 * density);
        a.recycle();
    }

    /**
     * Follows this pager from now on; called again after the pager got a new adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A pager that has no adapter yet is followed for page changes only, and its data changes
        // are not observed until setViewPager runs again.
        if (pager.getAdapter() != null) {
            observedAdapter = pager.getAdapter();
            observedAdapter.registerDataSetObserver(dataSetObserver);
        }
        // The selection starts at the pager's current page rather than at 0.
        current = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // The count comes from the pager's adapter at this moment, which can differ from
        // observedAdapter.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: 3 dots, radius 4, margin 8 and no padding give a width of 3*8 + 2*8 = 40 and a
        // height of 8; resolveSize lets an exact size or a smaller limit from the parent win.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * margin);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * margin;
        // The dots are centred. Example: a view width of 100 with a total of 40 puts the first
        // centre at 30 + 4 = 34, and each next one 16 further on.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : color);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + margin;
        }
    }
}
