/*
 * Lays out a full-size main child and a panel child at the bottom, and moves the panel between a
 * collapsed top and an expanded top with a ViewDragHelper. The float slideOffset links the parts:
 * onLayout places the panel from it, onPanelMoved derives it back from the panel's top after every
 * move, and applyParallax shifts the main child by it. Touch drags and setPanelState both move the
 * panel through the helper, and a settle task posted each animation frame carries the motion on.
 * When the helper goes idle, the resting offset is turned into a state and reported.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import com.ef.core.engage.R;

/**
 * Two children: the main content (first) filling the layout, and a panel (second) that slides up
 * over it from the bottom. Collapsed, only the panel's first panelHeight pixels show; expanded,
 * all of it. The panel is dragged by touch (unless touch is off) or set with setPanelState; while
 * it moves, the main content moves up by the parallax offset times the slide offset (0 collapsed,
 * 1 expanded) and the listener hears every step.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private final ViewDragHelper dragHelper;
    private final int panelHeight;
    private final float anchorPoint;
    private int parallaxOffset;
    private boolean touchEnabled = true;
    /**
     * The first layout reports whichever state is stored at that moment.
     */
    private PanelState panelState = PanelState.COLLAPSED;
    /**
     * 0 when collapsed, 1 when expanded, anchorPoint when anchored, and negative while hidden.
     */
    private float slideOffset;
    private PanelSlideListener panelSlideListener;
    /**
     * True until the first layout with a panel; until then setPanelState only records the state.
     */
    private boolean firstLayout = true;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
        panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_panelHeight, 0);
        parallaxOffset = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_paralaxOffset, 0);
        // The default anchor of 1 puts the anchored position at the expanded top.
        anchorPoint = a.getFloat(R.styleable.SlidingUpPanelLayout_anchorPoint, 1f);
        a.recycle();
        // Sensitivity 1 keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setPanelSlideListener(PanelSlideListener panelSlideListener) {
        this.panelSlideListener = panelSlideListener;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * How far the main content moves up when the panel is fully expanded, in pixels.
     */
    public void setParalaxOffset(int offset) {
        parallaxOffset = offset;
        // Applied at once with the current offset, so the main view takes the new shift without
        // waiting for the panel to move.
        applyParallax();
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * Moves the panel to the state: animated once the layout has its size, at once before.
     */
    public void setPanelState(PanelState state) {
        // DRAGGING is not a resting state, and with fewer than two children there is no panel to
        // move.
        if (state == null || state == PanelState.DRAGGING || getChildCount() < 2) {
            return;
        }
        View panel = getPanel();
        // Before the first layout no positions are known, so only the state and offset are stored,
        // and onLayout places the panel from them.
        if (firstLayout || getHeight() == 0) {
            panelState = state;
            slideOffset = offsetOf(state);
            requestLayout();
            return;
        }
        // Hiding makes the panel invisible before it slides off; any other state makes it visible
        // first, so it is seen moving in.
        if (state == PanelState.HIDDEN) {
            panel.setVisibility(INVISIBLE);
        } else {
            panel.setVisibility(VISIBLE);
        }
        int top = topFor(offsetOf(state));
        // smoothSlideViewTo returns true when the panel must move; settleTask then drives it frame
        // by frame, and onViewDragStateChanged reports the final state when it stops.
        if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), top)) {
            setPanelStateInternal(PanelState.DRAGGING);
            postOnAnimation(settleTask);
        } else {
            // The panel is already in place, so the offset and listener are updated and the state
            // is reported at once.
            slideOffset = offsetOf(state);
            onPanelMoved();
            setPanelStateInternal(state);
        }
    }

    private View getMain() {
        return getChildAt(0);
    }

    private View getPanel() {
        return getChildAt(1);
    }

    private float offsetOf(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return anchorPoint;
            case HIDDEN:
                return -1f;
            default:
                return 0f;
        }
    }

    /** Distance the panel travels between collapsed and expanded. */
    private int slideRange() {
        // E.g. a panel measured 600px tall with panelHeight 100 travels 500px; a panel no taller
        // than panelHeight gives 0 and cannot slide.
        return Math.max(0, getPanel().getMeasuredHeight() - panelHeight);
    }

    private int collapsedTop() {
        // The top at which only panelHeight pixels of the panel show above the bottom padding.
        return getHeight() - getPaddingBottom() - panelHeight;
    }

    private int topFor(float offset) {
        if (offset < 0) {
            // A negative offset puts the panel's top at the bottom edge, fully out of view.
            return getHeight() - getPaddingBottom();
        }
        // E.g. height 1000, no padding, panelHeight 100 and range 500 give collapsed 900 and
        // expanded 400, and offset 0.5 gives 650.
        return (int) (collapsedTop() - offset * slideRange());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The layout takes the size it is offered, whatever the spec mode.
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            // Order matters: a WRAP_CONTENT child may be up to the inner height, the first child
            // otherwise fills it exactly, and a later child with a fixed height gets that height.
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else if (lp.height == LayoutParams.MATCH_PARENT || i == 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            // Every child is stretched to the inner width.
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View main = getMain();
        main.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + main.getMeasuredWidth(),
                getPaddingTop() + main.getMeasuredHeight());
        if (getChildCount() > 1) {
            View panel = getPanel();
            // The panel is placed from the stored offset, so a relayout keeps it where it was last
            // moved.
            int top = topFor(slideOffset);
            panel.layout(getPaddingLeft(), top, getPaddingLeft() + panel.getMeasuredWidth(),
                    top + panel.getMeasuredHeight());
            // Only the first layout works out the offset from the real position and tells the
            // listener the starting state.
            if (firstLayout) {
                firstLayout = false;
                onPanelMoved();
                dispatchStateEvent(panelState);
            }
        }
    }

    private void onPanelMoved() {
        View panel = getPanel();
        int range = slideRange();
        // This is the inverse of topFor: with the numbers above, a top of 650 gives (900-650)/500
        // = 0.5, and a hidden panel gives a negative value.
        slideOffset = range == 0 ? 0f : (float) (collapsedTop() - panel.getTop()) / range;
        applyParallax();
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(panel, slideOffset);
        }
    }

    private void applyParallax() {
        if (getChildCount() > 0) {
            // Negative translation moves the view up; e.g. an offset of 200 at 0.5 shifts the main
            // view 100px up. Negative offsets count as 0, so hiding never shifts it.
            getMain().setTranslationY(-parallaxOffset * Math.max(slideOffset, 0f));
        }
    }

    private void setPanelStateInternal(PanelState state) {
        // Repeats are dropped, so each state is reported once per change.
        if (panelState == state) {
            return;
        }
        panelState = state;
        dispatchStateEvent(state);
    }

    private void dispatchStateEvent(PanelState state) {
        // DRAGGING has no callback; progress during a drag arrives through onPanelSlide.
        if (panelSlideListener == null || getChildCount() < 2) {
            return;
        }
        View panel = getPanel();
        switch (state) {
            case EXPANDED:
                panelSlideListener.onPanelExpanded(panel);
                break;
            case COLLAPSED:
                panelSlideListener.onPanelCollapsed(panel);
                break;
            case ANCHORED:
                panelSlideListener.onPanelAnchored(panel);
                break;
            case HIDDEN:
                panelSlideListener.onPanelHidden(panel);
                break;
            default:
                break;
        }
    }

    /** Moves a settling panel one frame on, until it arrives. */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            // Each call moves the panel a step, which reaches onViewPositionChanged; rescheduling
            // stops once the helper reports it has arrived.
            if (dragHelper.continueSettling(false)) {
                postOnAnimation(this);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!touchEnabled || getChildCount() < 2) {
            // Aborting drops any drag the helper is tracking, so a half-finished gesture does not
            // resume when touch comes back.
            dragHelper.abort();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Every event is consumed while touch is enabled, so the helper sees the whole gesture.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be grabbed; touches on the main view start no drag.
            return touchEnabled && child == getPanel();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int expandedTop = topFor(1f);
            // A drag stays between the expanded and collapsed tops, so it can never hide the
            // panel.
            return Math.max(expandedTop, Math.min(collapsedTop(), top));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Idle means the panel has stopped. E.g. offset 1 reports EXPANDED and 0.4 reports
            // ANCHORED; 0 or below reports COLLAPSED, or HIDDEN when the panel is invisible.
            if (state == ViewDragHelper.STATE_IDLE) {
                if (slideOffset >= 1f) {
                    setPanelStateInternal(PanelState.EXPANDED);
                } else if (slideOffset <= 0f) {
                    setPanelStateInternal(getPanel().getVisibility() == VISIBLE
                            ? PanelState.COLLAPSED : PanelState.HIDDEN);
                } else {
                    setPanelStateInternal(PanelState.ANCHORED);
                }
            } else {
                setPanelStateInternal(PanelState.DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPanelMoved();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // a fling decides; otherwise the nearer end
            float target;
            // Screen y grows downward, so a negative yvel is an upward fling toward expanded.
            if (yvel < 0) {
                target = 1f;
            } else if (yvel > 0) {
                target = 0f;
            } else {
                // E.g. a release at 0.6 with no velocity settles expanded, and a release at 0.4
                // settles collapsed.
                target = slideOffset >= 0.5f ? 1f : 0f;
            }
            // settleCapturedViewAt returns true when movement remains, which the settle task then
            // drives.
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(target))) {
                postOnAnimation(settleTask);
            }
        }
    }
}
