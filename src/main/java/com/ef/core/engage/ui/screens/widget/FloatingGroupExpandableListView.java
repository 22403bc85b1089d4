/*
 * Pins a copy of the topmost visible group's header row at the top of the expandable list while
 * that group's children scroll under it. It also adds a pull-down header and a pull-up footer that
 * reveal buttons for moving to the previous or next level. Each onScroll rebuilds and lays out the
 * floating view from the adapter, and dispatchDraw paints it, its indicator and a custom selector
 * over the rows. dispatchTouchEvent sends touches that land on the floating view to it first.
 * onTouchEvent stretches header or footer padding by drag distance and settles their state on
 * release. setChangeLevelTitle, showFooterView and showMessageOnFooter decide which panels exist
 * and what they show.
 */
package com.ef.core.engage.ui.screens.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.core.engage.R;

import java.util.List;

import timber.log.Timber;

public class FloatingGroupExpandableListView extends ExpandableListView implements
        AbsListView.OnScrollListener {

    /**
     * Drag states held in mRefreshState and mRefreshStateBottom. TAP_TO_REFRESH is the resting
     * state, PULL_TO_REFRESH and RELEASE_TO_REFRESH track how far the header is pulled, and
     * REFRESHING stops further drag handling for that panel.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    private static final int TAP_TO_REFRESH = 1;
    /**
     * Reusable empty state set
     */
    private static final int[] EMPTY_STATE_SET = {};
    /**
     * Reusable expanded state set
     */
    private static final int[] GROUP_EXPANDED_STATE_SET = {android.R.attr.state_expanded};
    /**
     * Reusable empty state set
     */
    private static final int[] GROUP_EMPTY_STATE_SET = {android.R.attr.state_empty};
    /**
     * Reusable expanded empty state set
     */
    private static final int[] GROUP_EXPANDED_EMPTY_STATE_SET = {android.R.attr.state_expanded, android.R.attr.state_empty};
    /**
     * Indexed by a two-bit value: bit value 1 selects the expanded state and bit value 2 the empty
     * state, so index 3 combines both.
     */
    private static final int[][] GROUP_STATE_SETS = {
            EMPTY_STATE_SET, // 0 0
            GROUP_EXPANDED_STATE_SET, // 0 1
            GROUP_EMPTY_STATE_SET, // 1 0
            GROUP_EXPANDED_EMPTY_STATE_SET // 1 1
    };
    /**
     * Value of this view's mAttachInfo field, read in loadAttachInfo and copied into the floating
     * group view and all its descendants by setAttachInfo.
     */
    private Object mViewAttachInfo;
    /**
     * Kept next to the superclass's adapter so the floating view can be built with getGroupView
     * and the data set observer can be unregistered later.
     */
    private ExpandableListAdapter mAdapter;
    /**
     * Client scroll listener. The superclass's listener slot always holds this view (set in init),
     * so onScroll and onScrollStateChanged forward to this one.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private OnScrollFloatingGroupListener mOnScrollFloatingGroupListener;
    private Drawable mSelector;
    private boolean mSelectorEnabled;
    /**
     * Built by createFloatingGroupView. It is null when floating is disabled, when the group's
     * real row still shows fully, or right after the adapter reports a data change.
     */
    private View mFloatingGroupView;
    private int mFloatingGroupPosition;
    private boolean mFloatingGroupEnabled = true;
    /**
     * Zero, or the negative overlap by which the next group's row pushes the floating view up.
     */
    private int mFloatingGroupScrollY;
    /**
     * Last width spec passed to onMeasure, reused to measure the floating view against the list's
     * width; it is 0 before the first measure.
     */
    private int mWidthMeasureSpec;
    private ExpandableListView.OnGroupClickListener mOnGroupClickListener;
    private LayoutInflater mInflater;
    private DataSetObserver mDataSetObserver;
    /**
     * Latest state from onScrollStateChanged; onScroll uses it to treat movement as a drag or a
     * fling.
     */
    private int mCurrentScrollState;
    private boolean mDrawSelectorOnTop;
    /**
     * Copy of AbsListView's selector rectangle, refreshed at the start of every dispatchDraw.
     */
    private final Rect mSelectorRect = new Rect();
    private final Rect mIndicatorRect = new Rect();
    /**
     * Flat position of the superclass's selector, copied at the start of every dispatchDraw.
     */
    private int mSelectorPosition;
    /**
     * Set by ACTION_DOWN inside the floating view and used up by one call to
     * positionSelectorOnFloatingGroup.
     */
    private boolean mShouldPositionSelector;
    /**
     * MotionEvent Y-position for position listview scroll
     */
    private int mLastMotionY;
    /**
     * Scaled touch slop. A move only counts as a header or footer pull once the finger is at least
     * this far from mLastMotionY.
     */
    private int mTouchSlopDist;
    /**
     * Measured height of the header view
     */
    private int mRefreshViewHeight;
    /**
     * Results of the last onInterceptTouchEvent and onTouchEvent calls. Once either is true during
     * a gesture, dispatchTouchEvent stops sending that gesture to the floating view; both are
     * cleared on ACTION_DOWN and ACTION_CANCEL.
     */
    private boolean mHandledByOnInterceptTouchEvent;
    private boolean mHandledByOnTouchEvent;
    private GestureDetector mGestureDetector;
    /**
     * Posted with the tap timeout delay when the floating view is pressed, so the selector only
     * appears if the press lasts that long.
     */
    private Runnable mPositionSelectorOnTapAction;
    private Runnable mClearSelectorOnTapAction;
    /**
     * Set when onScroll stops a fling at the header or footer. Cleared when scrolling goes idle,
     * on every touch event and by the reset methods.
     */
    private boolean mBounceHack;
    /**
     * True while onScroll sees the last or second-to-last flat row on screen; every scroll state
     * change clears it.
     */
    private boolean bottomReached;

    private LinearLayout mRefreshView;
    private Button mRefreshButtonTop;
    private RelativeLayout mRefreshViewBottom;
    private Button mRefreshButtonBottom;
    private int mRefreshState;
    private int mRefreshStateBottom;
    /**
     * Paddings as inflated, put back after drags stretch them.
     */
    private int mRefreshOriginalTopPadding;
    private int mRefreshOriginalBottomPadding;
    /**
     * First visible position saved when the last visible row is the one just before the final flat
     * row. An aborted footer pull scrolls back to the row after it.
     */
    private int visibleItemForScrolledBottom = 0;
    private OnLevelChangeEventListener levelChangeEventListener;

    /**
     * Decide whether the previous-level header and next-level footer take part in pulls. The views
     * are added or removed together with these flags.
     */
    private boolean mHeaderEnabled = true;
    private boolean mFooterEnabled = true;
    /**
     * Grows the button from nothing to full size around its centre over 250 ms and keeps the end
     * state. It plays when a pull passes its trigger distance.
     */
    private ScaleAnimation scaleAnimation;
    /**
     * Stops the footer button animation from restarting on each move event of one pull. Cleared on
     * release and by the reset methods.
     */
    boolean hasOnGoingAnimForMotionMove = false;
    /**
     * Set when a move event stretched the footer; ACTION_UP settles the footer only when it is
     * set.
     */
    boolean isBottomScrollingHandled = false;
    /**
     * True once a move in the current gesture went past the touch slop. Without it, ACTION_UP
     * leaves the header and footer as they are.
     */
    boolean moveToScrollEnabled = false;

    /**
     * Each constructor ends with init(), which inflates and adds the header and footer to the
     * already built list.
     */
    public FloatingGroupExpandableListView(final Context context) {
        super(context);
        init();
    }

    public FloatingGroupExpandableListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingGroupExpandableListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the next-level footer and wires its button to onChangeToNextLevel. The original
     * bottom padding is saved before adding it as a list footer, so later drags can be undone.
     */
    private void addFooter() {
        mRefreshViewBottom = (RelativeLayout) mInflater.inflate(R.layout.view_listitem_change_level_bottom, null);
        mRefreshButtonBottom = (Button) mRefreshViewBottom.findViewById(R.id.buttonNext);
        mRefreshButtonBottom.setVisibility(VISIBLE);

        mRefreshButtonBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (levelChangeEventListener != null) {
                    levelChangeEventListener.onChangeToNextLevel();
                }
            }
        });
        mRefreshOriginalBottomPadding = mRefreshViewBottom.getPaddingBottom();
        addFooterView(mRefreshViewBottom);
    }

    /**
     * Inflates the previous-level header with its button hidden until a pull or onRefresh shows
     * it, and adds it as a list header. The layout listener waits for the first layout that gives
     * the header a nonzero height. It stores that height as mRefreshViewHeight, the basis of every
     * pull threshold, and then unregisters itself.
     */
    @SuppressLint("NewApi")
    private void addHeader() {
        mRefreshView = (LinearLayout) mInflater.inflate(R.layout.view_listitem_change_level, null);
        mRefreshView.findViewById(R.id.button).setVisibility(View.GONE);
        mRefreshButtonTop = (Button) mRefreshView.findViewById(R.id.button);

        mRefreshButtonTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (levelChangeEventListener != null) {
                    levelChangeEventListener.onChangeToPreviousLevel();
                }
            }
        });
        mRefreshOriginalTopPadding = mRefreshView.getPaddingTop();
        // Resets the footer state as well, so re-adding the header through setChangeLevelTitle
        // also resets the footer.
        mRefreshState = TAP_TO_REFRESH;
        mRefreshStateBottom = TAP_TO_REFRESH;
        addHeaderView(mRefreshView);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Until this fires mRefreshViewHeight stays 0, so a threshold like
                // mRefreshViewHeight / 2 + 20 works out to just 20.
                if (mRefreshView.getMeasuredHeight() > 0) {
                    mRefreshViewHeight = mRefreshView.getMeasuredHeight();
                    Timber.d(">>> RefreshView height: " + mRefreshViewHeight);
                    mRefreshView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Runs on every scroll for the group that owns firstVisibleItem. It first shows again any rows
     * it hid before, then stops if floating is off or the group's own row still starts at or below
     * the top padding. Otherwise it hides that half-scrolled row and asks the adapter for an
     * expanded group view. It measures that view at the list width and lays it at the top, shifted
     * up by its overlap with the next group's row.
     */
    private void createFloatingGroupView(final int firstVisibleItem) {
        /****************************** INIT *********************************/
        mFloatingGroupView = null;
        int offsetY = 0;
        mFloatingGroupPosition = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
        /************************* RESTORE VISIBILITY VALUE ***********************************/
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (Boolean.TRUE.equals(v.getTag(R.id.fgelv_tag_changed_visibility))) {
                v.setVisibility(View.VISIBLE);
                v.setTag(R.id.fgelv_tag_changed_visibility, null);
            }
        }
        if (!mFloatingGroupEnabled) {
            return;
        }
        /*************** HIDE SELECTED VIEW WHEN SAME AS THE FLOATING VIEW *********************/
        final int firstExpandablePosition = getFlatListPosition(getPackedPositionForGroup(mFloatingGroupPosition));
        // Child index of the group's own row. For example, a group row at flat position 10 with
        // firstVisibleItem 10 gives index 0; if firstVisibleItem is 13 (a child row), the index is
        // -3, the row is off screen and nothing is hidden.
        int firstGroupItemIndex = firstExpandablePosition - firstVisibleItem;
        if (firstGroupItemIndex >= 0 && firstGroupItemIndex < getChildCount()) {
            View itemView = getChildAt(firstGroupItemIndex);
            // The real group row still shows in full, so no floating copy is needed and
            // mFloatingGroupView stays null.
            if (itemView.getTop() >= getPaddingTop()) {
                // dont draw floating view when group already visible
                return;
            }
            // The row has partly scrolled past the top. It is hidden under the floating copy and
            // tagged so the restore loop above can show it again.
            if (itemView.getTop() < getPaddingTop() && itemView.getVisibility() == View.VISIBLE) {
                itemView.setVisibility(View.INVISIBLE);
                itemView.setTag(R.id.fgelv_tag_changed_visibility, Boolean.TRUE);
            }
        }
        /***************************** GET GROUPVIEW **************************************/
        if (mFloatingGroupPosition >= 0) {
            // The convertView argument is null at this point because the field was cleared at the
            // start, so the adapter builds a fresh expanded group view on each call.
            mFloatingGroupView = mAdapter.getGroupView(mFloatingGroupPosition, true, mFloatingGroupView, this);
            // A clickable group view keeps its own click handling and gets no list selector.
            // Otherwise an empty click listener makes it clickable, and the list draws its own
            // selector over it on press.
            if (mFloatingGroupView.isClickable()) {
                mSelectorEnabled = false;
            } else {
                mSelectorEnabled = true;
                mFloatingGroupView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            loadAttachInfo();
            setAttachInfo(mFloatingGroupView);
        }
        if (mFloatingGroupView == null) {
            return;
        }
        /*********************** INIT MEASURING **********************/
        LayoutParams lp = (LayoutParams) mFloatingGroupView.getLayoutParams();
        // Views without layout params get the list's defaults. The cast expects AbsListView's
        // LayoutParams type.
        if (lp == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        }
        // Width follows the list's last width spec minus its horizontal padding.
        final int widthMeasureSpec = ViewGroup.getChildMeasureSpec(
                mWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        int heightMeasureSpec;
        int heightMode = lp.height;
        // Only a fixed positive height is measured exactly. MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) both measure unspecified, so the view takes its content height.
        if (heightMode > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMode, MeasureSpec.EXACTLY);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        /********************** MEASURING & GETTING SCROLL DISTANCE ****************************************/
        mFloatingGroupView.measure(widthMeasureSpec, heightMeasureSpec);
        // Child index of the next group's row. If that row is closer to the top than the floating
        // view's height plus one divider, offsetY becomes the negative overlap. For example, top
        // padding 0, height 60, divider 2 and a next row top of 40 give offsetY -22, so the view
        // moves up 22 pixels.
        int secondItemIndex = getFlatListPosition(getPackedPositionForGroup(mFloatingGroupPosition + 1)) - firstVisibleItem;
        if (secondItemIndex >= 0 && secondItemIndex < getChildCount()) {
            final View secondItemView = getChildAt(secondItemIndex);
            if (secondItemView != null && secondItemView.getTop() < (getPaddingTop() + mFloatingGroupView.getMeasuredHeight() + getDividerHeight())) {
                offsetY = secondItemView.getTop()
                        - (getPaddingTop() + mFloatingGroupView.getMeasuredHeight() + getDividerHeight());
            }
        }
        /********************* LAYOUT **************************/
        int l = getPaddingLeft();
        // Coordinates are in the list's own space, matching how dispatchDraw draws the view with
        // drawChild.
        int t = getPaddingTop() + offsetY;
        int r = l + mFloatingGroupView.getMeasuredWidth();
        int b = t + mFloatingGroupView.getMeasuredHeight();
        mFloatingGroupView.layout(l, t, r, b);
        // Also handed to the floating-group listener, so clients can follow the push-up.
        mFloatingGroupScrollY = offsetY;
        if (mOnScrollFloatingGroupListener != null) {
            mOnScrollFloatingGroupListener.onScrollFloatingGroupListener(mFloatingGroupView, offsetY);
        }
    }

    /**
     * Turns off header pulls and removes mRefreshView whenever the list reports at least one
     * header view.
     */
    private void disableHeaderView() {
        mHeaderEnabled = false;
        if (getHeaderViewsCount() > 0) {
            removeHeaderView(mRefreshView);
        }
    }

    /**
     * Draws the selector for ordinary rows, but only when the selected flat position is on screen
     * and the rectangle is not empty. When a floating view exists and the selection is the
     * floating group's own row, it draws nothing, because drawFloatingGroupSelector draws that
     * case at the floating view's bounds.
     */
    private void drawDefaultSelector(final Canvas canvas) {
        int selectedPosition = mSelectorPosition - getFirstVisiblePosition();
        if (selectedPosition >= 0 && selectedPosition < getChildCount()) {
            if (mSelectorRect == null || mSelectorRect.isEmpty()) {
                return;
            }
            int firstExpandablePosition = getFlatListPosition(getPackedPositionForGroup(mFloatingGroupPosition));
            if (mFloatingGroupView == null
                    || mSelectorPosition != firstExpandablePosition) {
                drawSelector(canvas);
            }
        }
    }

    /**
     * Paints ExpandableListView's group indicator over the floating view. The drawable and its
     * left and right insets come from the superclass's private fields through ReflectionUtils.
     */
    private void drawFloatingGroupIndicator(final Canvas canvas) {
        final Drawable groupIndicator = (Drawable) ReflectionUtils.getFieldValue(ExpandableListView.class, "mGroupIndicator", this);
        if (groupIndicator != null) {
            // Index into GROUP_STATE_SETS. The expanded bit is always set, and bit value 2 depends
            // on whether the adapter reports children for the floating group.
            int stateSetIndex = (mAdapter.getChildrenCount(mFloatingGroupPosition) > 0 ? 2 : 0)
                    | (1);
            groupIndicator.setState(GROUP_STATE_SETS[stateSetIndex]);
            final int indicatorLeft = (Integer) ReflectionUtils.getFieldValue(ExpandableListView.class, "mIndicatorLeft", this);
            final int indicatorRight = (Integer) ReflectionUtils.getFieldValue(ExpandableListView.class, "mIndicatorRight", this);
            // The horizontal bounds come from the indicator insets shifted by the left padding.
            // The vertical bounds follow the floating view, so the indicator moves up with it when
            // it is pushed.
            mIndicatorRect.set(indicatorLeft + getPaddingLeft(), mFloatingGroupView.getTop(), indicatorRight
                    + getPaddingLeft(), mFloatingGroupView.getBottom());
            groupIndicator.setBounds(mIndicatorRect);
            groupIndicator.draw(canvas);
        }
    }

    /**
     * Used when the selection is on the floating group's row. It reshapes the shared selector
     * rectangle to the floating view's bounds, so the highlight covers the pinned copy instead of
     * the hidden row.
     */
    private void drawFloatingGroupSelector(final Canvas canvas) {
        if (mSelectorRect == null || mSelectorRect.isEmpty()) {
            return;
        }
        final int firstExpandablePosition = getFlatListPosition(getPackedPositionForGroup(mFloatingGroupPosition));
        if (mSelectorPosition == firstExpandablePosition) {
            mSelectorRect.set(mFloatingGroupView.getLeft(),
                    mFloatingGroupView.getTop(),
                    mFloatingGroupView.getRight(),
                    mFloatingGroupView.getBottom());
            drawSelector(canvas);
        }
    }

    /**
     * Clips to the padded content area and draws mSelector, the drawable given to setSelector. It
     * uses the list's drawable state only while the list is pressed, and an empty state otherwise.
     */
    private void drawSelector(final Canvas canvas) {
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (isPressed()) {
            mSelector.setState(getDrawableState());
        } else {
            mSelector.setState(EMPTY_STATE_SET);
        }
        mSelector.setBounds(mSelectorRect);
        mSelector.draw(canvas);
        canvas.restore();
    }

    /**
     * Turns the footer back on, adding it again if the list has no footer. It shows the next-level
     * button with the given text, hides the message block from showMessageOnFooter and clears the
     * fling and animation flags.
     */
    private void enableFooterView(final String refreshText) {
        mFooterEnabled = true;
        if (getFooterViewsCount() == 0) {
            addFooter();
        }
        mRefreshButtonBottom.setText(refreshText);
        mRefreshButtonBottom.setVisibility(VISIBLE);
        mRefreshViewBottom.findViewById(R.id.error_msg_layout).setVisibility(GONE);
        mBounceHack = false;
        hasOnGoingAnimForMotionMove = false;
    }

    /**************************
     * ALL INITIALIZE
     ****************************/

    /* init */
    private void init() {
        // Registered on super because this class overrides setOnScrollListener to store client
        // listeners, which onScroll then forwards to. The rest prepares the tap-timing runnables
        // and the long-press detector used for touches on the floating view, and builds the header
        // and footer.
        super.setOnScrollListener(this);
        // Runs after the tap timeout when a press on the floating view lasts that long. It moves
        // the selector onto the group row and shows both the list and the floating view as
        // pressed.
        mPositionSelectorOnTapAction = new Runnable() {
            @Override
            public void run() {
                positionSelectorOnFloatingGroup();
                setPressed(true);
                if (mFloatingGroupView != null) {
                    mFloatingGroupView.setPressed(true);
                }
            }
        };
        // Posted after ACTION_UP with the pressed-state duration, so the pressed look stays
        // briefly before it is cleared and redrawn.
        mClearSelectorOnTapAction = new Runnable() {
            @Override
            public void run() {
                setPressed(false);
                if (mFloatingGroupView != null) {
                    mFloatingGroupView.setPressed(false);
                }
                invalidate();
            }
        };
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(final MotionEvent e) {
                // A long press on a floating view that is not long-clickable opens the list's
                // context menu for the floating group. The ExpandableListContextMenuInfo is built
                // by hand with the group's packed position and id, and stored into AbsListView's
                // private mContextMenuInfo through ReflectionUtils.
                if (mFloatingGroupView != null && !mFloatingGroupView.isLongClickable()) {
                    final ExpandableListContextMenuInfo info = new ExpandableListContextMenuInfo(
                            mFloatingGroupView, getPackedPositionForGroup(mFloatingGroupPosition),
                            mAdapter.getGroupId(mFloatingGroupPosition));
                    ReflectionUtils.setFieldValue(AbsListView.class, "mContextMenuInfo", FloatingGroupExpandableListView.this,
                            info);
                    showContextMenu();
                }
            }
        });
        final Context context = getContext();

        mInflater = LayoutInflater.from(context);
        mTouchSlopDist = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeaderFooter();
    }

    /**
     * Adds the header and footer hidden (GONE), where they stay until a pull or a show method
     * reveals them. Dividers next to them are turned off.
     */
    private void initHeaderFooter() {
        scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(250);
        scaleAnimation.setFillAfter(true);
        addHeader();
        addFooter();
        setHeaderFooterVisibility(false);

        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
    }

    /**
     * Reads this view's mAttachInfo through ReflectionUtils and caches it. While the cache is
     * still null, each later call tries again.
     */
    private void loadAttachInfo() {
        if (mViewAttachInfo == null) {
            mViewAttachInfo = ReflectionUtils.getFieldValue(View.class, "mAttachInfo", this);
        }
    }

    /**
     * Measures a view with a width spec derived from an unspecified parent spec of size 0. The
     * height is exact for a positive fixed height and unspecified otherwise.
     */
    private void measureView(final View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec
                    .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Places AbsListView's selector on the floating group's flat row by calling its private
     * positionSelector(int, View) with the floating view. It does this only while a press on the
     * floating view is pending. It always clears the pending flag and the queued tap runnable, so
     * the selector moves at most once per press.
     */
    private void positionSelectorOnFloatingGroup() {
        if (mShouldPositionSelector && mFloatingGroupView != null) {
            final Class<?>[] paramList = new Class[]{int.class, View.class};
            final int firstExpandablePosition = getFlatListPosition(getPackedPositionForGroup(mFloatingGroupPosition));
            ReflectionUtils.invokeMethod(AbsListView.class, "positionSelector", paramList,
                    FloatingGroupExpandableListView.this, firstExpandablePosition,
                    mFloatingGroupView);
            invalidate();
        }
        mShouldPositionSelector = false;
        removeCallbacks(mPositionSelectorOnTapAction);
    }

    /**
     * Puts back only the bottom padding, the side that footer drags stretch.
     */
    private void resetFooterPadding() {
        mRefreshViewBottom.setPadding(
                mRefreshViewBottom.getPaddingLeft(),
                mRefreshViewBottom.getPaddingTop(),
                mRefreshViewBottom.getPaddingRight(),
                mRefreshOriginalBottomPadding);
    }

    /**
     * Puts the header back to its resting state and top padding unless it is already resting.
     */
    private void resetHeader() {
        if (mRefreshState != TAP_TO_REFRESH) {
            mRefreshState = TAP_TO_REFRESH;
            resetHeaderPadding();
        }
    }

    /**
     * Puts back only the top padding, the side that header drags change.
     */
    private void resetHeaderPadding() {
        mRefreshView.setPadding(
                mRefreshView.getPaddingLeft(), mRefreshOriginalTopPadding,
                mRefreshView.getPaddingRight(), mRefreshView.getPaddingBottom());
    }

    /**
     * getAdapter() is the list's flat adapter, which counts header and footer rows, so count - 1
     * is the final row. That row's top is placed at the list's height, just below the visible
     * area.
     */
    private void scrollToItemAboveFooter() {
        setSelectionFromTop(getAdapter().getCount() - 1, getHeight());
    }

    /**
     * Walks the whole view tree and writes the cached attach info into each view. If the cache is
     * null, nothing is written but the walk still goes down the tree.
     */
    private void setAttachInfo(final View view) {
        if (view == null) {
            return;
        }
        if (mViewAttachInfo != null) {
            ReflectionUtils.setFieldValue(View.class, "mAttachInfo", view, mViewAttachInfo);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) view;
            final int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                setAttachInfo(vg.getChildAt(i));
            }
        }
    }

    /**
     * Header and footer always change together, between VISIBLE and GONE.
     */
    private void setHeaderFooterVisibility(boolean isVisible) {
        mRefreshView.setVisibility(isVisible ? VISIBLE : GONE);
        mRefreshViewBottom.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**************************
     * ALL ONDRAW/SHOW METHODS
     ****************************/

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Draw order: the row selector first when not drawing on top, then the rows, then (if
        // floating is on and a view exists) the floating selector, the clipped floating view and
        // its indicator. With draw-on-top, both selectors come last. The selector position and
        // rectangle are copied from AbsListView's private fields on every frame because the
        // superclass draws a transparent selector.
        mSelectorPosition = (Integer) ReflectionUtils.getFieldValue(AbsListView.class, "mSelectorPosition", this);
        mSelectorRect.set((Rect) ReflectionUtils.getFieldValue(AbsListView.class, "mSelectorRect", this));
        /***************************** DRAW SELECTOR ******************************/
        if (!mDrawSelectorOnTop) {
            drawDefaultSelector(canvas);
        }
        super.dispatchDraw(canvas);
        if (!mFloatingGroupEnabled || mFloatingGroupView == null) {
            return;
        }
        /****************************** DRAW SELECTOR ****************************/
        if (!mDrawSelectorOnTop) {
            drawFloatingGroupSelector(canvas);
        }
        /************************** DRAW FLOATING VIEW ***************************/
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // A floating view that is not visible is skipped, but its indicator is still drawn.
        if (mFloatingGroupView.getVisibility() == View.VISIBLE) {
            drawChild(canvas, mFloatingGroupView, getDrawingTime());
        }
        drawFloatingGroupIndicator(canvas);
        canvas.restore();
        if (mDrawSelectorOnTop) {
            drawDefaultSelector(canvas);
            drawFloatingGroupSelector(canvas);
        }
    }

    /**************************
     * ALL TOUCH EVENTS
     ****************************/
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Each gesture starts fresh, so a new touch can go to the floating view again.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            mHandledByOnInterceptTouchEvent = false;
            mHandledByOnTouchEvent = false;
            mShouldPositionSelector = false;
        }
        // Touches go to the floating view only until the list itself claims the gesture.
        if (!mHandledByOnInterceptTouchEvent && !mHandledByOnTouchEvent
                && mFloatingGroupView != null) {
            final int[] windowLocation = new int[2];
            getLocationInWindow(windowLocation);
            // The floating view's bounds in window coordinates, tested against the event's raw
            // coordinates.
            final RectF r = new RectF(windowLocation[0] + mFloatingGroupView.getLeft(),
                    windowLocation[1] + mFloatingGroupView.getTop(), windowLocation[0]
                    + mFloatingGroupView.getRight(),
                    windowLocation[1] + mFloatingGroupView.getBottom());
            final boolean isInHeader = r.contains(ev.getRawX(), ev.getRawY());
            if (isInHeader) {
                // set pressed state
                if (mSelectorEnabled) {
                    // Down queues the delayed selector placement; up places it at once and keeps
                    // the pressed look for the pressed-state duration.
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mShouldPositionSelector = true;
                            removeCallbacks(mPositionSelectorOnTapAction);
                            postDelayed(mPositionSelectorOnTapAction, ViewConfiguration.getTapTimeout());
                            break;
                        case MotionEvent.ACTION_UP:
                            positionSelectorOnFloatingGroup();
                            setPressed(true);
                            if (mFloatingGroupView != null) {
                                mFloatingGroupView.setPressed(true);
                            }
                            removeCallbacks(mClearSelectorOnTapAction);
                            postDelayed(mClearSelectorOnTapAction, ViewConfiguration.getPressedStateDuration());
                            break;
                    }
                }
                // header handles the event
                if (mFloatingGroupView.dispatchTouchEvent(ev)) {
                    mGestureDetector.onTouchEvent(ev);
                    onInterceptTouchEvent(ev);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**************************
     * ALL GETTER/SETTER
     ****************************/

    public int getFloatingGroupPosition() {
        return mFloatingGroupPosition;
    }

    public View getFloatingGroupView() {
        return mFloatingGroupView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the adapter observer when the list leaves the window.
        super.onDetachedFromWindow();
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mDataSetObserver = null;
        }
    }

    /*************************** ALL TOUCH EVENTS ***************************/
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // The result is stored so dispatchTouchEvent stops sending the gesture to the floating
        // view once the list intercepts it.
        return mHandledByOnInterceptTouchEvent =
                super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthMeasureSpec = widthMeasureSpec;
    }

    /**
     * Shows the previous-level button; onTouchEvent calls it when a header pull is released past
     * the threshold.
     */
    public void onRefresh() {
        mRefreshButtonTop.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the header back to rest. If the header row is first on screen, the rows are laid out
     * again and position 1, the first row after the header, is selected.
     */
    public void onRefreshComplete() {
        resetHeader();
        // If refresh view is visible when loading completes, scroll down to
        // the next item.
        if (getFirstVisiblePosition() == 0) {
            invalidateViews();
            setSelection(1);
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         int totalItemCount) {
        /***********************
         * onScroll adapted
         **********************/
        if (mOnScrollListener != null) {
            // Order per scroll frame: client listener, floating group rebuild, footer reach
            // detection, then header or footer pull handling for the current scroll state.
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mFloatingGroupEnabled) {
            // Needs at least one group and one visible row; otherwise the previous floating view
            // is kept.
            if (mAdapter != null && mAdapter.getGroupCount() > 0 && visibleItemCount > 0) {
                createFloatingGroupView(firstVisibleItem);
            }
        }
        if (mFooterEnabled) {
            // Bottom counts as reached when the last visible position is at or past the
            // second-to-last row. For example, firstVisibleItem 10, 8 visible and 19 total give 18
            // >= 18, and since 18 equals 18, position 10 is saved for scrolling back later.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1
                    && totalItemCount > 0) {
                if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                    visibleItemForScrolledBottom = firstVisibleItem;
                }
                bottomReached = true;
            } else {
                bottomReached = false;
            }
        }
        // While dragging at the top, with a header height of 100 the threshold for the header's
        // bottom edge is 70. A header partly above the list with its bottom under 70 goes to
        // PULL_TO_REFRESH. Pulling further switches it to RELEASE_TO_REFRESH and plays the button
        // animation. Leaving the top puts the header back to rest.
        if (mCurrentScrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (mRefreshState != REFRESHING && mHeaderEnabled) {
                if (firstVisibleItem == 0) {
                    if ((mRefreshView.getBottom() < mRefreshViewHeight / 2 + 20
                            && mRefreshView.getTop() < 0) || mRefreshState == RELEASE_TO_REFRESH) {
                        if (mRefreshView.getBottom() < mRefreshViewHeight / 2 + 20
                                && mRefreshState != PULL_TO_REFRESH) {
                            mRefreshState = PULL_TO_REFRESH;
                        }
                    } else {
                        mRefreshButtonTop.clearAnimation();
                        mRefreshButtonTop.startAnimation(scaleAnimation); // animate once only
                        mRefreshState = RELEASE_TO_REFRESH;
                    }
                } else {
                    resetHeader();
                }
            }
        } else if (mCurrentScrollState == SCROLL_STATE_FLING) {
            // A fling that reaches the header jumps to position 1 so the header leaves view. A
            // fling that reaches the bottom goes to the footer position through
            // scrollToItemAboveFooter, unless the footer is REFRESHING.
            if (firstVisibleItem == 0 && mHeaderEnabled
                    && mRefreshState != REFRESHING) {
                setSelection(1);
                mBounceHack = true;
            } else if (mCurrentScrollState == SCROLL_STATE_FLING
                    && bottomReached && mFooterEnabled && mRefreshStateBottom != REFRESHING) {
                scrollToItemAboveFooter();
                mBounceHack = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // bottomReached is cleared on every state change and set again by the next onScroll.
        mCurrentScrollState = scrollState;
        bottomReached = false;
        if (mCurrentScrollState == SCROLL_STATE_IDLE) {
            mBounceHack = false;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /*************************** ALL PUSH-HEADER METHODS ***************************/
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Header and footer pull handling runs before the superclass's scrolling, and its result
        // is stored for dispatchTouchEvent.
        int y = (int) event.getY();
        mBounceHack = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Brings back a scrollbar that was hidden during a pull.
                if (!isVerticalScrollBarEnabled()) {
                    setVerticalScrollBarEnabled(true);
                }
                // A release without a move past the touch slop leaves the header and footer as
                // they are.
                if (!moveToScrollEnabled) {
                    break;
                }
                // At the top with the header on, a header in RELEASE_TO_REFRESH whose bottom is at
                // least half its height, or whose top is at or below the list top, becomes
                // REFRESHING and shows its button. Otherwise, if its bottom is under half its
                // height or its top is at or above the list top, it is put back to rest and
                // scrolled just out of view.
                if (getFirstVisiblePosition() == 0 && mRefreshState != REFRESHING && mHeaderEnabled) {
                    if ((mRefreshView.getBottom() >= mRefreshViewHeight / 2
                            || mRefreshView.getTop() >= 0) && mRefreshState == RELEASE_TO_REFRESH) {
                        // Initiate refresh
                        mRefreshState = REFRESHING;
                        prepareForRefresh();
                        onRefresh();
                    } else if (mRefreshView.getBottom() < mRefreshViewHeight / 2
                            || mRefreshView.getTop() <= 0) {
                        resetHeader();
                        // Abort refresh and scroll down below the refresh view
                        setSelection(1);
                    }
                } else if (bottomReached && mFooterEnabled && mRefreshStateBottom != REFRESHING
                        && getLastVisiblePosition() == getAdapter().getCount() - 1 && isBottomScrollingHandled) {

                    //  used to prevent illogical animation when user taps to scroll and use motionmove at the same time.
                    if (hasOnGoingAnimForMotionMove) {
                        hasOnGoingAnimForMotionMove = false;
                    }
                    // A footer pulled at least half the header height past its original padding
                    // becomes REFRESHING and stays scrolled to the final row. For example, height
                    // 100 and padding 16 give a threshold of 66. A shorter pull goes back to
                    // TAP_TO_REFRESH and scrolls to the row after the saved first visible one.
                    if (mRefreshViewBottom.getPaddingBottom() >= (mRefreshViewHeight / 2 + mRefreshOriginalBottomPadding)) {
                        mRefreshStateBottom = REFRESHING;
                        resetFooterPadding();
                        setSelection(getAdapter().getCount() - 1);
                    } else {
                        mRefreshStateBottom = TAP_TO_REFRESH;
                        resetFooterPadding();
                        setSelection(visibleItemForScrolledBottom + 1); // first removed item
                    }
                    isBottomScrollingHandled = false;
                }
                moveToScrollEnabled = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // Each gesture measures its pull from this y, which is in the list's own
                // coordinates.
                moveToScrollEnabled = false;
                mLastMotionY = y;
                isBottomScrollingHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Every batched sample is checked against the gesture's starting y. The slop test
                // uses the current y, which does not change inside the loop, so either every
                // sample is handled or none.
                int historyLength = event.getHistorySize();
                for (int i = 0; i < historyLength; i++) {
                    // Hides the scrollbar during a pull when fading edges are on.
                    if (isVerticalFadingEdgeEnabled()) {
                        setVerticalScrollBarEnabled(false);
                    }
                    int historicalY = (int) event.getHistoricalY(i);
                    // Check if sensitivity is enough for move scrolling.
                    if (Math.abs(y - mLastMotionY) < mTouchSlopDist) {
                        moveToScrollEnabled = false;
                        break;
                    } else {
                        moveToScrollEnabled = true;
                    }
                    // Reveal header (if not refreshing)
                    if (historicalY > mLastMotionY && mRefreshState != REFRESHING && mHeaderEnabled) {
                        // The header's top padding follows two-thirds of the drag beyond the
                        // header height and stays negative until the drag passes that height. For
                        // example, a start of 100, a sample of 250 and a height of 90 give (250 -
                        // 100 - 90) / 1.5 = 40.
                        int historicalTopPadding = (int) ((historicalY - mLastMotionY - mRefreshViewHeight) / 1.5);
                        //***  handle visibility of elements ***//
                        if (mRefreshView.getVisibility() != View.VISIBLE) {
                            mRefreshView.setVisibility(View.VISIBLE);
                        }
                        if (mRefreshButtonTop.getVisibility() != View.VISIBLE) {
                            mRefreshButtonTop.setVisibility(View.VISIBLE);
                        }
                        mRefreshView.setPadding(mRefreshView.getPaddingLeft(),
                                historicalTopPadding,
                                mRefreshView.getPaddingRight(),
                                mRefreshView.getPaddingBottom());
                    } else if (historicalY < mLastMotionY && mRefreshStateBottom != REFRESHING && mFooterEnabled
                            && bottomReached && mCurrentScrollState == SCROLL_STATE_TOUCH_SCROLL
                            && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                        int distanceFromTouchUpToLastMotionY;
                        // The footer's bottom padding grows one for one with the upward drag, on
                        // top of its original padding. For example, a start of 500, a sample of
                        // 440 and padding 16 give 76. Passing half the header height beyond the
                        // original padding plays the button animation once per pull.
                        distanceFromTouchUpToLastMotionY = mLastMotionY - historicalY;
                        distanceFromTouchUpToLastMotionY += mRefreshOriginalBottomPadding;
                        if (mRefreshViewBottom.getVisibility() != View.VISIBLE) {
                            mRefreshViewBottom.setVisibility(View.VISIBLE);
                        }
                        mRefreshViewBottom.setPadding(
                                mRefreshViewBottom.getPaddingLeft(),
                                mRefreshViewBottom.getPaddingTop(),
                                mRefreshViewBottom.getPaddingRight(),
                                distanceFromTouchUpToLastMotionY);
                        if (distanceFromTouchUpToLastMotionY >= ((mRefreshViewHeight / 2) + mRefreshOriginalBottomPadding)
                                && !hasOnGoingAnimForMotionMove) {
                            mRefreshButtonBottom.clearAnimation();
                            mRefreshButtonBottom.startAnimation(scaleAnimation);
                            hasOnGoingAnimForMotionMove = true;
                        }
                        // Tells ACTION_UP that the footer needs settling.
                        isBottomScrollingHandled = true;
                    }
                }
                break;
            default:
                break;
        }
        // The superclass still scrolls the list for every event, pulls included.
        return mHandledByOnTouchEvent = super.onTouchEvent(event);
    }

    public void prepareForRefresh() {
        // Puts the header's top padding back and marks it REFRESHING. When the header row is first
        // on screen, the rows are laid out again and position 0 is selected, so the header stays
        // in view.
        resetHeaderPadding();
        mRefreshState = REFRESHING;
        if (getFirstVisiblePosition() == 0) {
            // Scroll to top if we aren't already there
            invalidateViews();
            setSelection(0);
        }
    }

    /**
     * Hides both panels at rest with their original paddings, then moves the scroll off the edges.
     * It goes past the header when it is at the top, and back to the footer position when the
     * final row is visible and a bottom position greater than 0 was saved.
     */
    public void resetHeaderFooterViewState() {
        mBounceHack = false;
        hasOnGoingAnimForMotionMove = false;

        mRefreshStateBottom = TAP_TO_REFRESH;
        mRefreshState = TAP_TO_REFRESH;
        setHeaderFooterVisibility(false);
        resetHeaderPadding();
        resetFooterPadding();
        if (mHeaderEnabled && getFirstVisiblePosition() == 0) {
            setSelection(1);
        }
        if (mFooterEnabled && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            if (visibleItemForScrolledBottom > 0) {
                scrollToItemAboveFooter();
            }
        }
    }

    @Override
    public void setAdapter(final ExpandableListAdapter adapter) {
        // Moves the data set observer from the old adapter to the new one. Any change or
        // invalidation drops the floating view, so the next scroll rebuilds it from fresh data.
        // The header and footer are hidden again.
        super.setAdapter(adapter);
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mDataSetObserver = null;
        }
        mAdapter = adapter;
        if (mAdapter != null && mDataSetObserver == null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    mFloatingGroupView = null;
                }

                @Override
                public void onInvalidated() {
                    mFloatingGroupView = null;
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        setHeaderFooterVisibility(false);
    }

    /**
     * An empty up title removes the previous-level header and turns off header pulls; otherwise
     * the header is added if missing and given the trimmed title. The down title controls the
     * footer the same way. The reset at the end reads these flags, so they must be set before it.
     */
    public void setChangeLevelTitle(final String levelDownTitle, final String levelUpTitle) {
        mRefreshView.setVisibility(View.GONE);
        mRefreshViewBottom.setVisibility(View.GONE);
        if (TextUtils.isEmpty(levelUpTitle)) {
            // remove header onTopOfTheListView
            mHeaderEnabled = false;
            if (getHeaderViewsCount() > 0) {
                removeHeaderView(mRefreshView);
            }
        } else {
            mHeaderEnabled = true;
            if (getHeaderViewsCount() == 0) {
                // addHeader also resets both drag states and registers a new height listener.
                addHeader();
            }
            mRefreshButtonTop.setText(levelUpTitle.trim());
        }

        if (TextUtils.isEmpty(levelDownTitle)) {
            // remove footer view
            mFooterEnabled = false;
            if (getFooterViewsCount() > 0) {
                removeFooterView(mRefreshViewBottom);
            }

        } else {
            mFooterEnabled = true;
            if (getFooterViewsCount() == 0) {
                addFooter();
            }
            mRefreshButtonBottom.setText(levelDownTitle.trim());
        }
        setHeaderFooterVisibility(false);
        resetHeaderFooterViewState(); // always at end
    }

    /**
     * Set bottom drawable(selector) to top.
     */
    @Override
    public void setDrawSelectorOnTop(final boolean onTop) {
        // Stored here too, because dispatchDraw decides itself where both selectors are drawn.
        super.setDrawSelectorOnTop(onTop);
        mDrawSelectorOnTop = onTop;
    }

    public void setFloatingGroupEnabled(final boolean enabled) {
        // Read by onScroll and dispatchDraw. While it is false, the floating view is neither
        // rebuilt nor drawn.
        mFloatingGroupEnabled = enabled;
    }

    public void setLevelChangeEventListener(OnLevelChangeEventListener levelChangeEventListener) {
        // Receives clicks from the header and footer buttons.
        this.levelChangeEventListener = levelChangeEventListener;
    }

    @Override
    public void setOnGroupClickListener(final OnGroupClickListener listener) {
        super.setOnGroupClickListener(listener);
        mOnGroupClickListener = listener;
    }

    public void setOnScrollFloatingGroupListener(final OnScrollFloatingGroupListener listener) {
        mOnScrollFloatingGroupListener = listener;
    }

    @Override
    public void setOnScrollListener(final OnScrollListener l) {
        // Stores the client listener without calling super, so the superclass keeps this view as
        // its scroll listener.
        mOnScrollListener = l;
    }

    @Override
    public void setSelector(final Drawable sel) {
        // The superclass gets a transparent selector, and the given drawable is kept and drawn by
        // drawSelector. The previous drawable is detached from this view first.
        super.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (mSelector != null) {
            mSelector.setCallback(null);
            unscheduleDrawable(mSelector);
        }
        mSelector = sel;
        mSelector.setCallback(this);
    }

    /**
     * Footer-only mode: removes the header and shows the footer with its button titled. The footer
     * is marked REFRESHING so pulls no longer change it. The optional error label is set, and the
     * list smooth-scrolls to the final flat row.
     */
    public void showFooterView(final String title, final boolean showErrorLabel, final String errorLabelMsg) {
        disableHeaderView();
        enableFooterView(title);
        if (mRefreshViewBottom.getVisibility() != View.VISIBLE) {
            mRefreshViewBottom.setVisibility(View.VISIBLE);
        }
        mRefreshStateBottom = REFRESHING;
        resetFooterPadding();
        TextView tvErrorOnFooter = (TextView) mRefreshViewBottom.findViewById(R.id.error_upfront);
        tvErrorOnFooter.setVisibility(showErrorLabel ? View.VISIBLE : View.GONE);
        tvErrorOnFooter.setText(errorLabelMsg);
        smoothScrollToPosition(getAdapter().getCount() - 1);
    }

    /**
     * Footer message mode: removes the header and hides the button and the upfront error. The
     * message layout is filled with the text and error items, and the footer is marked REFRESHING
     * so pulls leave it alone. enableFooterView hides this message block again.
     */
    public void showMessageOnFooter(CharSequence message, final List<ErrorMessageLayout.ErrorItem> errorItems) {
        disableHeaderView();
        if (getFooterViewsCount() == 0) {
            addFooter();
        }
        // hide default change level panel.
        mRefreshButtonBottom.setVisibility(View.GONE);
        mRefreshViewBottom.findViewById(R.id.error_upfront).setVisibility(View.GONE);

        // Splits the original bottom padding between top and bottom; for example, 30 gives 15
        // above and 15 below.
        mRefreshViewBottom.setPadding(
                mRefreshViewBottom.getPaddingLeft(),
                mRefreshOriginalBottomPadding / 2,
                mRefreshViewBottom.getPaddingRight(),
                mRefreshOriginalBottomPadding / 2);

        LinearLayout errorMsgLayout = (LinearLayout) mRefreshViewBottom.findViewById(R.id.error_msg_layout);
        errorMsgLayout.setVisibility(View.VISIBLE);
        ((TextView) errorMsgLayout.findViewById(R.id.message_text)).setText(message);
        ErrorMessageLayout errorMessageLayout = (ErrorMessageLayout) errorMsgLayout.findViewById(R.id.error_msg_view);
        errorMessageLayout.addItems(errorItems);
        mRefreshStateBottom = REFRESHING;
    }

    /**************************
     * ALL SUBCLASS
     ****************************/
    public interface OnLevelChangeEventListener {
        /**
         * Called by the footer button.
         */
        public void onChangeToNextLevel();

        /**
         * Called by the header button.
         */
        public void onChangeToPreviousLevel();
    }

    public interface OnScrollFloatingGroupListener {
        /**
         * Called each time the floating view is laid out, with its offset of zero or less.
         */
        public void onScrollFloatingGroupListener(View floatingGroupView, int scrollY);
    }

}
