/*
 * Lays out sentence words as wrapping rows inside a frame that scrolls itself, and lets the user
 * drag the words that aren't correct into a new order while correct words stay pinned in place.
 * initSubViews must run first: it inflates one TextView per word and fills displayOrder (layout
 * order), drawingOrder (draw order) and the split between pinned and draggable words, which
 * onLayout, getChildDrawingOrder and the drag code all read. A touch listener on each word turns
 * finger moves into translations, asks findDraggedPosition for a target slot, rebuilds
 * displayOrder and requests a layout, which then slides the other words to their new slots.
 * Scrolling runs through one Scroller, driven both by this view's own touch handling and by drags
 * that reach the top or bottom edge.
 */
package com.ef.core.engage.ui.screens.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * onLayout replaces FrameLayout's stacking with its own wrapping rows, and the view scrolls its
 * content through scrollTo, scrollBy and the Scroller.
 */
public class FixSentenceContainerView extends FrameLayout {


    /**
     * The demo scroll runs each leg, down and then up, for this many milliseconds, after the start
     * delay below.
     */
    private final static int DEMO_SCROLL_ANIMATION_DURATION = 1000;
    private final static int DEMO_SCROLL_ANIMATION_DELAY = 500;
    /**
     * Length in milliseconds of the slide a word makes to its new slot after a reorder.
     */
    private final static long TRANSLATION_ANIMATION_DURATION = 50;
    /**
     * Animation duration for shaking words that are in an incorrect order
     */
    private final static long SHAKE_ANIMATION_DURATION = 1000;
    /**
     * Returned by findDraggedPosition when the touch doesn't land on a new slot.
     */
    private static final int INVALID_POSITION = -1;
    /**
     * Delay before animateMoves is set again after a layout, so layouts closer together than this
     * place words without sliding.
     */
    private static final long ENABLE_ANIMATE_DELAY = 100;
    private static final int VERTICAL_AUTO_SCROLL_SPEED = 5;
    /**
     * The rotation the shake animation turns words in an incorrect order to.
     */
    public static final float INCORRECT_ORDER_ROTATION_DEGREE = -10;


    /**
     * The word currently under the finger, or null between drags; onLayout and findDraggedPosition
     * treat it specially.
     */
    private View viewBeingDragged;
    /**
     * Whether onLayout slides moved words to their new slots; cleared at the end of every layout
     * and set again by animateRunnable.
     */
    private boolean animateMoves;
    /**
     * Children in draw order; the dragged word is moved to the end so it is drawn above the
     * others. It must hold each child exactly once for getChildDrawingOrder.
     */
    private ArrayList<View> drawingOrder;
    /**
     * The order of the sentence drawing , correct element and inCorrect element is Interleaved;
     */
    private ArrayList<View> displayOrder;
    /**
     * Whether demonstrating the scroll up and down animation
     */
    private boolean isDemonstratingScroll = false;
    /**
     * Screen position of this container, cached by computeLocationOnScreen; -1 means not yet
     * measured. Raw touch coordinates minus these give container-relative positions.
     */
    private int locationYOnScreen = -1;
    private int locationXOnScreen = -1;
    /**
     * After a layout, the bottom of the last laid out word plus one row height; used as the
     * scrollable content height.
     */
    private int lastChildTop;
    /**
     * Contains all words that could be dragged
     */
    private List<View> draggableChildList = new ArrayList<>();

    /**
     * Pinned correct words keyed by their index in the original word list; these indices never
     * change, so displayOrder is rebuilt around them.
     */
    private Map<Integer, View> fixedChildMap = new HashMap<>();
    /**
     * Whether automatically scrolling down or up
     */
    private boolean isAutoScrolling = false;
    /**
     * Picks the sign of each shaken word's final tilt.
     */
    private Random random = new Random();
    /**
     * Posts the runnable that re-enables move animations after a layout
     */
    private Handler handler = new Handler();
    /**
     * the variable to record drag word's past position on X axis
     */
    private float lastX = 0;
    /**
     * Contains correct words and their position in original sentence
     */
    private Map<String, Integer> correctMap = new TreeMap<>();
    /**
     * The list to store the correct items.
     */
    private List<String> correctList = new ArrayList<>();


    /**
     * Last touch y in view coordinates, used by onTouchEvent to get the scroll delta of each move.
     */
    private int lastY;
    private Scroller scroller;
    /**
     * Pointer whose velocity decides the fling on ACTION_UP.
     */
    private int pointerId;
    private VelocityTracker velocityTracker;
    /**
     * Fling thresholds from ViewConfiguration: releases slower than minVelocity don't fling, and
     * measured speed is capped at maxVelocity.
     */
    private int minVelocity;
    private int maxVelocity;
    /**
     * Left margin of the last word findDraggedPosition examined; onDragMoved also uses it as the
     * minimum horizontal travel between two reorders.
     */
    private int leftMargin;
    /**
     * Callback listener
     */
    private Listener listener;
    /**
     * Word item's drag listener
     */
    private DraggableViewListener dragListener = new DraggableViewListener() {
        // A cancelled drag ends the same way as a finished one: the word slides back to its laid
        // out slot.
        @Override
        protected void onDragCancelled(View draggedView) {
            finishedDraggingView(draggedView);
        }

        @Override
        protected void onDragFinished(View draggedView, float totalXOffset, float totalYOffset) {
            finishedDraggingView(draggedView);
        }

        // Places the word under the finger and reorders when it crosses another slot. Example for
        // x: raw 250, container at screen x 10, word left 100, touch offset 20 gives translation
        // 120, so the word's left edge sits at screen x 230 with the finger 20 px inside it.
        @Override
        protected void onDragMoved(final View draggedView, float rawX, float rawY, float paddingLeft, float paddingTop) {
            // Move the dragged view via a translation.
            float translationX = rawX - locationXOnScreen - draggedView.getLeft() - paddingLeft;
            // The scroll offset is added because child tops are in content coordinates while the
            // raw y is on screen.
            float translationY = rawY - locationYOnScreen + getScrollY()- draggedView.getTop() - paddingTop;

            // Offset the scroll since that's adjusted in onScrollChanged.
            draggedView.setTranslationX(translationX);
            draggedView.setTranslationY(translationY);

            // These are indices into draggableChildList, not displayOrder, since pinned words
            // never move.
            int combineIndex = draggableChildList.indexOf(draggedView);
            int draggedPosition = findDraggedPosition(combineIndex, rawX, rawY);
            if (draggedPosition != INVALID_POSITION && draggedPosition != combineIndex) {

                float x = Math.abs(rawX - lastX);

                // The swap waits until the finger has moved horizontally at least leftMargin
                // pixels since the last reorder, so small jitters near a boundary don't swap on
                // each move; lastX is 0 after reset, so the first reorder is rarely held back.
                if (x < leftMargin) return;
                // Moves the word to the target slot, shifting the words in between by one.
                // Example: draggable [A, C, D], dragging D from 2 to 0 gives [D, A, C].
                draggableChildList.remove(combineIndex);
                draggableChildList.add(draggedPosition, draggedView);
                // Refills displayOrder at the same length: each pinned index takes its fixed word,
                // and every other index takes the next draggable word. With B pinned at 1 and
                // draggable [D, A, C], the result is D, B, A, C.
                int displayOrderSize = displayOrder.size();
                displayOrder.clear();
                int draggableIndex = 0;
                //rearrange the displayOrder
                for (int i = 0; i < displayOrderSize; i++) {

                    if (fixedChildMap.containsKey(i)) {
                        displayOrder.add(fixedChildMap.get(i));
                    } else {
                        displayOrder.add(draggableChildList.get(draggableIndex));
                        draggableIndex++;
                    }
                }
                // The layout moves the other words to their new slots, and onLayout's dragged-view
                // branch keeps the dragged word under the finger.
                requestLayout();
                // Records where this reorder happened, for the travel check above.
                lastX = rawX;
            } else {
                draggedView.setAlpha(1f);
            }
        }

        @Override
        protected boolean onDragStarted(View draggedView) {
            viewBeingDragged = draggedView;
            // Re-adding puts the word at the end of drawingOrder so it draws on top; the
            // invalidate below applies the new order.
            drawingOrder.remove(draggedView);
            drawingOrder.add(draggedView);

            // Do not allow the scroll view to intercept the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Greys out the other draggable words while the drag lasts; setWordsBackground
            // restores them.
            setInActiveWordsBackground();
            if (listener != null) listener.onStartDrag();
            // Clears any tilt left by shakeWords on every displayed word.
            setCorrectWordsRotation(0);
            invalidate();
            // Returning true makes onTouch consume the down event, so later moves of this gesture
            // reach the listener.
            return true;
        }
    };
    /**
     * Post runnable which will set animate move to true
     */
    private Runnable animateRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs ENABLE_ANIMATE_DELAY ms after a layout; until then further layouts place words
            // without sliding.
            animateMoves = true;
        }
    };


    public FixSentenceContainerView(Context context) {
        this(context, null);
    }

    public FixSentenceContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the Scroller and fling thresholds are set up here; words are added later by
     * initSubViews.
     */
    public FixSentenceContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minVelocity = configuration.getScaledMinimumFlingVelocity();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Whether scroll down
     *
     * @return true if function {@link #getScrollY()} returns value higher than 0, otherwise false.
     */
    private boolean canScrollDown() {
        return getScrollY() > 0;
    }

    /**
     * Whether scroll up
     *
     * @return true if the bottom of the visible area is above the bottom of the last laid out
     * child, otherwise false.
     */
    private boolean canScrollUp() {
        return getScrollY() + getHeight() < lastChildTop;
    }


    /**
     * Calculate the x and y offset in this layout on screen
     */
    private void computeLocationOnScreen() {
        // Measured on the first touch and kept; later calls reuse the cached value.
        if (locationYOnScreen == -1 || locationXOnScreen == -1) {
            final int[] locationOnScreen = new int[2];
            getLocationOnScreen(locationOnScreen);
            locationXOnScreen = locationOnScreen[0];
            locationYOnScreen = locationOnScreen[1];
        }
    }

    /**
     * Touch listener shared by every word. It follows one pointer, turns moves into onDragMoved
     * calls, ends the drag when the finger leaves the container's top or bottom edge, and starts
     * auto scrolling while the finger is in a band along those edges.
     */
    abstract class DraggableViewListener implements OnTouchListener {

        private final static int INVALID_PTR_ID = -1;
        /**
         * Pointer that began the drag; INVALID_PTR_ID between drags, so moves from gestures that
         * never started a drag are rejected.
         */
        private int activePointerId = INVALID_PTR_ID;
        /**
         * Raw screen position of the down event; its y sets the drag direction for every later
         * move, and both give the total offsets passed to onDragFinished.
         */
        private float dragOriginX;
        private float dragOriginY;
        /**
         * TouchEven's X offset of View when you start to drag
         */
        private float paddingLeft;
        /**
         * TouchEven's Y offset of View when you start to drag
         */
        private float paddingTop;
        /**
         * TouchEven's Y offset to view's bottom while you start to drag
         */
        private float paddingBottom;
        /**
         * Scrolls to the end of the content to reveal lower words: the distance from the current
         * bottom edge to lastChildTop.
         */
        private Runnable scrollUpRunnable = new Runnable() {
            @Override
            public void run() {
                smoothScrollBy(0, lastChildTop - getScrollY() - getHeight());
            }
        };
        /**
         * Scrolls back to the top of the content, a distance of minus scrollY.
         */
        private Runnable scrollDownRunnable = new Runnable() {
            @Override
            public void run() {
                smoothScrollBy(0, -getScrollY());
            }
        };

        /**
         * Ends a drag by a release or by leaving the container: clears drag state, reports total
         * raw offsets, then tells the outer listener. Cancellation doesn't reach the outer
         * listener.
         */
        private void finishedDragging(View draggedView, MotionEvent event) {
            reset();
            final float totalXOffset = event.getRawX() - dragOriginX;
            final float totalYOffset = event.getRawY() - dragOriginY;
            onDragFinished(draggedView, totalXOffset, totalYOffset);
            if (null != listener) listener.onDragFinished();
        }

        private void canceledDragging(View draggedView) {
            reset();
            onDragCancelled(draggedView);
        }

        /**
         * Drops pending auto scroll posts and resets pointer and reorder tracking; a Scroller run
         * already in progress is not touched here.
         */
        private void reset() {
            removeCallbacks(scrollDownRunnable);
            removeCallbacks(scrollUpRunnable);
            if (viewBeingDragged != null) viewBeingDragged.clearAnimation();
            isAutoScrolling = false;
            activePointerId = INVALID_PTR_ID;
            lastX = 0;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // During demoScrolling the words swallow every touch, so no drag starts.
            if (isDemonstratingScroll) return true;
            computeLocationOnScreen();

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Pinned correct words consume the down but never start a drag;
                    // activePointerId stays invalid, so their moves are rejected below.
                    if (isCorrectView(view)) return true;
                    activePointerId = event.getPointerId(event.getActionIndex());
                    dragOriginX = event.getRawX();
                    dragOriginY = event.getRawY();
                    // Touch offsets inside the word; onDragMoved subtracts them so the word keeps
                    // the same spot under the finger, and they size the edge bands for auto
                    // scroll.
                    paddingLeft = event.getX();
                    paddingTop = event.getY();
                    paddingBottom = view.getHeight() - paddingTop;
                    isAutoScrolling = false;
                    return onDragStarted(view);
                }

                case MotionEvent.ACTION_MOVE: {
                    // Only pointer index 0 is followed, and only if it is the pointer that began
                    // the drag.
                    if (event.getPointerId(0) == activePointerId) {
                        float originX = event.getRawX();
                        float originY = event.getRawY();
                        // Direction is judged from the drag's start, not the last move, so a word
                        // dragged down and then partly back up still counts as moving down.
                        int offsetY = Float.valueOf(originY - dragOriginY).intValue();

                        if (isDraggingDown(offsetY)) {
                            // Once the finger passes below the container's bottom edge, the word
                            // is moved one last time and the drag ends there.
                            if (isBeyondBottom(originY)) {
                                onDragMoved(view, originX, originY, paddingLeft, paddingTop);
                                finishedDragging(view, event);
                                return true;
                            }

                            // Inside the bottom band, as tall as the distance from the touch to
                            // the word's bottom, auto scroll starts if content remains below.
                            // Example: container at screen y 300 and 600 tall, touch 30 px above
                            // the word's bottom: the band is 870 to 900.
                            if (isReachedBottom(originY, paddingBottom) && canScrollUp() && !isAutoScrolling) {
                                post(scrollUpRunnable);
                                isAutoScrolling = true;
                            } else if (isAutoScrolling && isAboveBottom(originY, view.getHeight())) {
                                isAutoScrolling = false;
                                scroller.forceFinished(true);
                            }
                        }

                        // Mirror of the downward case: the top band is as tall as the touch offset
                        // from the word's top, and auto scroll there moves toward scroll 0.
                        if (isDraggingUp(offsetY)) {
                            if (isBeyondTop(originY)) {
                                onDragMoved(view, originX, originY, paddingLeft, paddingTop);
                                finishedDragging(view, event);
                                return true;
                            }

                            if (canScrollDown() && isReachedTop(originY, paddingTop) && !isAutoScrolling) {
                                post(scrollDownRunnable);
                                isAutoScrolling = true;
                            } else if (isAutoScrolling && isUnderTop(originY, view.getHeight())) {
                                isAutoScrolling = false;
                                scroller.forceFinished(true);
                            }
                        }

                        // Without auto scroll, pending scroll posts are dropped and the word
                        // follows the finger with reordering.
                        if (!isAutoScrolling) {
                            removeCallbacks(scrollDownRunnable);
                            removeCallbacks(scrollUpRunnable);
                            onDragMoved(view, originX, originY, paddingLeft, paddingTop);
                        } else {
                            // While auto scrolling only x follows the finger; y is shifted by
                            // onScrollChanged as the content scrolls, and no reorder happens.
                            view.setTranslationX(originX - locationXOnScreen - view.getLeft() - paddingLeft);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }

                case MotionEvent.ACTION_UP:
                    finishedDragging(view, event);
                    return true;

                // A cancel ends the drag without notifying the outer listener.
                case MotionEvent.ACTION_CANCEL:
                    canceledDragging(view);
                    return true;

                default:
                    return false;
            }
        }

        /**
         * @return true if dragged down, otherwise false.
         */
        private boolean isDraggingDown(int offsetY) {
            return offsetY > 0;
        }

        /**
         * @return true if dragged up, otherwise false.
         */
        private boolean isDraggingUp(int offsetY) {
            return offsetY < 0;
        }

        /**
         * Its result becomes onTouch's return value for the down event; true keeps later events
         * coming to this listener.
         */
        protected abstract boolean onDragStarted(View draggedView);

        /**
         * @param paddingTop  touchEven's Y offset of view while you start to drag
         * @param paddingLeft touchEven's X offset of view while you start to drag
         */
        protected abstract void onDragMoved(View draggedView, float originX, float originY, float paddingLeft, float paddingTop);

        protected abstract void onDragFinished(View draggedView, float totalXOffset, float totalYOffset);

        protected abstract void onDragCancelled(View draggedView);

    }

    /**
     * Builds the word views and must run before the first layout, since onLayout needs children
     * and reads displayOrder. Call clearWords first when reusing the view, because correctList and
     * the draggable list are appended to. The resid layout's root must be a TextView; each inflate
     * attaches it as the last child.
     */
    public void initSubViews(List<String> wordList, int resid, List<String> correctList) {

        initCorrectPositions(wordList, correctList);
        this.correctList.addAll(correctList);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        displayOrder = new ArrayList<>(wordList.size());
        drawingOrder = new ArrayList<>(wordList.size());

        for (int i = 0; i < wordList.size(); i++) {
            inflater.inflate(resid, this);

            TextView textView = (TextView) getChildAt(getChildCount() - 1);

            // Matching is by text, so every occurrence of a word listed as correct is pinned and
            // styled, duplicates included.
            if (correctList.contains(wordList.get(i))) {
                textView.setBackgroundResource(R.drawable.blue_round_border_horizontal_sequencing_item);
                textView.setTextColor(getResources().getColor(R.color.horizontal_sequencing_item_bg_color));
            }
            textView.setText(wordList.get(i));
            textView.setOnTouchListener(dragListener);
            displayOrder.add(textView);
            drawingOrder.add(textView);
            // Draggable words keep their word list order; pinned ones are keyed by index i for the
            // displayOrder rebuild.
            if (!correctList.contains(wordList.get(i))) draggableChildList.add(textView);
            else fixedChildMap.put(i, textView);

        }

        // Lets getChildDrawingOrder put the dragged word on top.
        setChildrenDrawingOrderEnabled(true);
        // The first layout places words directly without sliding.
        animateMoves = false;
    }


    /**
     * Maps each correct word to its position in the word list.
     *
     * @param list The list that contains all words.
     */
    private void initCorrectPositions(List<String> list, List<String> correctList) {
        // Each correct word maps to its first index in the word list, or -1 if absent; a word
        // listed twice is stored once.
        correctMap.clear();
        for (String word : correctList) {
            int position = list.indexOf(word);
            correctMap.put(word, position);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws IllegalStateException If this view has no children.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Throws if there are no words yet, for example before initSubViews.
        Preconditions.checkState(getChildCount() > 0);

        // Calculate position of each child
        int usedHeight = 0;
        int paddingLeft = getPaddingLeft();
        int usedWidth = paddingLeft;
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        // Width for words between the left and right padding; a word that would end past it wraps
        // to a new row.
        int availableWidth = getMeasuredWidth() - paddingLeft - paddingRight;

        //the tallest child's height, used as the height of every row
        int maxChildHeightWithinRow = 0;

        // First pass finds the tallest word including margins, used as the height of every row, so
        // rows are evenly spaced even with mixed word heights.
        for (View child : displayOrder) {
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            int childHeight = layoutParams.topMargin + child.getMeasuredHeight()
                    + layoutParams.bottomMargin;
            maxChildHeightWithinRow = Math.max(maxChildHeightWithinRow, childHeight);


        }

        // Second pass walks displayOrder, not child index order, so a reorder there changes what
        // is shown. Example: padding 0, width 300, words 120 wide with 10 px side margins take 140
        // each; the third would end at 420, past 300, so it starts a new row.
        for (View child : displayOrder) {
            if (child.getVisibility() == GONE) continue;
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (layoutParams.leftMargin + usedWidth + childWidth + layoutParams.rightMargin
                    > paddingLeft + availableWidth) {
                // Go to next line.
                usedHeight += layoutParams.topMargin + maxChildHeightWithinRow;
                usedWidth = paddingLeft;
            }

            // Calculate the position after the child's layout.
            int childLeft = usedWidth + layoutParams.leftMargin;
            int childTop = paddingTop + usedHeight + layoutParams.topMargin;
            int childRight = childLeft + childWidth;
            // Bottom of this word; after the loop it holds the last word's bottom.
            lastChildTop = childTop + childHeight;
            // The dragged word's translation is shifted by the opposite of its slot move, so it
            // stays under the finger on screen while its layout slot changes.
            if (child == viewBeingDragged) {
                final float dx = childLeft - child.getLeft();
                final float dy = childTop - child.getTop();
                child.setTranslationX(child.getTranslationX() - dx);
                child.setTranslationY(child.getTranslationY() - dy);
            } else if (childLeft != child.getLeft() || childTop != child.getTop()) {
                // Setting translation to old minus new offset keeps the word where it was on
                // screen, then animating it to zero slides it into the new slot.
                if (animateMoves) {
                    // Need to animate to the new location.
                    child.setTranslationX(child.getLeft() - childLeft);
                    child.setTranslationY(child.getTop() - childTop);
                    child.animate()
                            .translationX(0)
                            .translationY(0)
                            .setDuration(TRANSLATION_ANIMATION_DURATION)
                            .setListener(null)
                            .start();
                } else {
                    // No need to animate position.
                    child.setTranslationX(0);
                    child.setTranslationY(0);
                }
            }
            child.layout(childLeft, childTop, childRight, lastChildTop);
            usedWidth += layoutParams.leftMargin + childWidth + layoutParams.rightMargin;
        }
        // Adds one row height, so the content height used for scrolling reaches a row past the
        // last word's bottom.
        lastChildTop += maxChildHeightWithinRow;
        animateMoves = false;

        // Removing first keeps only one pending run, so the delay restarts from the most recent
        // layout.
        handler.removeCallbacks(animateRunnable);
        handler.postDelayed(animateRunnable, ENABLE_ANIMATE_DELAY);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Maps draw position to child index through drawingOrder; the last entry is drawn last, on
        // top.
        return indexOfChild(drawingOrder.get(index));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // While auto scrolling, the dragged word's y translation grows by the scroll delta, which
        // cancels the content moving under it and keeps it fixed on screen.
        if (viewBeingDragged != null && isAutoScrolling) {
            // Offset the drag position if it is being dragged
            viewBeingDragged.setTranslationY(viewBeingDragged.getTranslationY() + (t - oldt));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No manual scroll while the demo animation runs.
        if (isDemonstratingScroll) return true;
        initVelocityTrackerIfNotExists();
        velocityTracker.addMovement(ev);
        int y = Float.valueOf(ev.getY()).intValue();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointerId = ev.getPointerId(0);
                // A new gesture clears old velocity samples and stops any running fling so the
                // finger takes over.
                initOrResetVelocityTracker();
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy scrolls toward later content; the move is skipped when it would go
                // above scroll 0 or past the bottom at lastChildTop.
                int dy = lastY - y;
                lastY = y;
                if (!(getScrollY() <= 0 && dy < 0) && !(getScrollY() + getHeight() >= lastChildTop && dy > 0))
                    scrollBy(0, dy);
                break;
            case MotionEvent.ACTION_UP:
                // fling in the direction of the release velocity
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                float velocityY = velocityTracker.getYVelocity(pointerId);
                // Content taller than the view and already scrolled stays scrolled: past the end
                // it snaps to the last screenful, a release faster than minVelocity flings, and a
                // slower one stays put. Content that fits, or a scroll at or above 0, resets to
                // the top.
                if (getHeight() < lastChildTop && getScrollY() > 0) {
                    if (getScrollY() + getHeight() >= lastChildTop)
                        scrollTo(0, lastChildTop - getHeight());
                    else if (Math.abs(velocityY) > minVelocity)
                        fling(Float.valueOf(-velocityY).intValue());
                } else
                    scrollTo(0, 0);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }
        lastY = y;
        // Always consumes the event, so this view keeps the whole gesture after a down.
        return true;
    }


    @Override
    public void computeScroll() {
        // Advances the active Scroller run, a fling or an auto scroll from smoothScrollBy, one
        // frame at a time; postInvalidate asks for the next frame until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // to use to flingY continuously,use postInvalidate()
            postInvalidate();
        }
    }

    private void initOrResetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void initVelocityTrackerIfNotExists() {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Returns the tracker to the pool; the next event obtains a new one.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Takes the negated touch velocity, since a finger moving down scrolls toward the top; scroll
     * y is clamped between 0 and lastChildTop minus the view height, and x stays 0.
     */
    private void fling(int velocityY) {
        if (getChildCount() > 0) {
            scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, lastChildTop - getHeight());
            postInvalidate();
        }
    }

    private void smoothScrollBy(int dx, int dy) {
        // Duration is 5 ms per pixel, so a 200 px scroll takes 1000 ms.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, 5 * Math.abs(dy));
        invalidate();
    }

    /**
     * Determine the new position of the dragged view.
     *
     * @param index The index of the dragged view in the children.
     * @param x     The raw x position of the touch.
     * @param y     The raw y position of the touch.
     * @return The index to swap with the dragged view.
     */
    private int findDraggedPosition(int index, float x, float y) {
        // Groups draggable words by their top, one entry per row in list order, for the row-end
        // check after the loop.
        LinkedHashMap<Integer, List<View>> map = new LinkedHashMap<>();
        int height = 0;

        // Vertical and horizontal insets that shrink each word's hit box, so the touch must be
        // inside a word's inner area to target it.
        int padding = getResources().getDimensionPixelSize(R.dimen.horizontal_sequencing_words_padding_top_bottom);
        int paddingLeftRight = getResources().getDimensionPixelOffset(R.dimen.horizontal_sequencing_words_padding_left_right);
        int rightMargin = 0;
        View view;
        // The first word whose hit box contains the touch wins; the dragged word itself is never a
        // target.
        for (int i = 0; i < draggableChildList.size(); i++) {
            view = draggableChildList.get(i);

            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            rightMargin = lp.rightMargin;
            height = view.getHeight();
            int top = view.getTop();

            if (map.containsKey(top)) {
                List<View> list = map.get(top);
                list.add(view);
            } else {
                List<View> newList = new ArrayList<>();
                newList.add(view);
                map.put(top, newList);
            }

            if (index != i) {

                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                // Also updates the field leftMargin, which onDragMoved reads for its travel check.
                leftMargin = layoutParams.leftMargin;

                final int[] locationOnTarget = new int[2];
                view.getLocationOnScreen(locationOnTarget);

                // Detect if the touch point is contained in the target word bounds.
                int widthRight = locationOnTarget[0] + (view.getWidth() - paddingLeftRight);
                // Hit box on screen runs from leftMargin left of the word to paddingLeftRight
                // short of its right, and padding inside its top and bottom. Example: word at
                // screen (100, 400), 80 by 40, margin 8, insets 6 and 4: x in (92, 174), y in
                // (404, 436).
                int heightBottom = locationOnTarget[1] + view.getHeight() - padding;
                int widthLeft = locationOnTarget[0] - leftMargin;
                int heightTop = locationOnTarget[1] + padding;

                // Bounds of the last draggable word, for drops past the end of the list. These
                // checks don't depend on i, so they take effect at the first other word whose hit
                // box misses.
                int lastIndex = draggableChildList.size() - 1;
                View lastView = draggableChildList.get(lastIndex);
                int[] lastViewLocation = new int[2];
                lastView.getLocationOnScreen(lastViewLocation);
                int lastViewRightBound = lastViewLocation[0] + lastView.getWidth();
                int lastViewTopBound = lastViewLocation[1] + padding;
                int draggedViewYPosition = viewBeingDragged.getTop();

                if (x > widthLeft && x < widthRight && y < heightBottom && y > heightTop) {
                    int viewTop = view.getTop();
                    // A dragged word in the target's row or below takes the target's index.
                    if (draggedViewYPosition >= viewTop) return i;
                    // Coming from a higher row, the word goes to i - 1 when any draggable word
                    // other than the dragged one has the target's top, else to i.
                    boolean isSameY = true;
                    for (int j = 0; j < draggableChildList.size(); j++) {
                        if (viewTop == draggableChildList.get(j).getTop() && index != j) {
                            isSameY = false;
                            break;
                        }
                    }
                    if (isSameY) return i;
                    else return i - 1;
                } else if (x > (lastViewRightBound + leftMargin) && y > (lastViewTopBound + padding)) {
                    // Reached when the touch is right of the last word plus margin and below its
                    // top plus two insets.
                    return lastIndex;
                } else if (y > lastViewTopBound + lastView.getHeight() + padding) {
                    // Reached when the touch is below the last word's bottom plus two insets.
                    return lastIndex;
                }
            }
        }
        // No word was hit: check for free space at the end of a row above the dragged word's row.
        int draggedViewerTop = viewBeingDragged.getTop();
        Set<Integer> set = map.keySet();
        Iterator<Integer> iterator = set.iterator();
        int availableWidth = getWidth();
        while (iterator.hasNext()) {
            int top = iterator.next();
            if (draggedViewerTop > top) {
                List<View> list = map.get(top);

                int[] firstViewLocation = new int[2];
                list.get(0).getLocationOnScreen(firstViewLocation);
                // Uses the height of the last word examined in the loop as the row height.
                if (y > (firstViewLocation[1]) && y < (firstViewLocation[1] + height)) {
                    int[] lastViewLocation = new int[2];
                    View lastView = list.get(list.size() - 1);
                    lastView.getLocationOnScreen(lastViewLocation);

                    // Free width after the row's last word: view width minus that word's screen
                    // right edge, plus this view's left.
                    int remains = availableWidth - lastViewLocation[0] - lastView.getWidth() + getLeft();
                    // The space must fit the dragged word with its margins for that row to be
                    // offered.
                    boolean isRemainsEnoughFitInDraggedView = remains > (viewBeingDragged.getWidth() + leftMargin + rightMargin);
                    if (isRemainsEnoughFitInDraggedView) {
                        if (x > lastViewLocation[0] + lastView.getWidth() + getLeft()) {
                            int startIndex = draggableChildList.indexOf(lastView);
                            // Returns the slot right after the row's last word, if that index
                            // exists.
                            if (startIndex+1 < draggableChildList.size()) {
                                return startIndex + 1;
                            }
                        }
                    }
                }
            }
        }

        return INVALID_POSITION;
    }


    /**
     * Slides the word back to its laid out slot over 200 ms, lets the parent intercept touches
     * again and restores backgrounds; viewBeingDragged is cleared first so the released word gets
     * the normal background too.
     */
    private void finishedDraggingView(View draggedView) {
        draggedView.animate().translationX(0).translationY(0).setDuration(200).start();
        viewBeingDragged = null;
        getParent().requestDisallowInterceptTouchEvent(false);
        setWordsBackground();
    }


    /**
     * Start a demonstration of scrolling up and down if the scroll height is higher than screen.
     */
    public void demoScrolling() {
        // Nothing to show when all content fits in the view.
        if (lastChildTop <= getHeight()) return;
        isDemonstratingScroll = true;
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentY = (int) animation.getAnimatedValue();
                scrollTo(0, currentY);
            }
        };

        // Two legs from scroll 0 to the last screenful and back; playSequentially below runs them
        // in turn.
        final ValueAnimator scrollDownAnimator = ValueAnimator.ofInt(0, lastChildTop - getHeight());
        scrollDownAnimator.setTarget(this); // set the object we want to modify
        scrollDownAnimator.addUpdateListener(animatorUpdateListener);

        final ValueAnimator scrollUpAnimator = ValueAnimator.ofInt(lastChildTop - getHeight(), 0);
        scrollUpAnimator.setTarget(this);
        scrollUpAnimator.addUpdateListener(animatorUpdateListener);

        AnimatorSet animatorSet = new AnimatorSet();
        // Applies to each leg, so with the 500 ms start delay the whole demo takes about 2500 ms.
        animatorSet.setDuration(DEMO_SCROLL_ANIMATION_DURATION);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scrollDownAnimator.removeAllListeners();
                scrollUpAnimator.removeAllListeners();
                animatorSet.removeAllListeners();
                // Touch is accepted again only once both legs are done.
                isDemonstratingScroll = false;
                clearAnimation();
            }
        });

        /**
         * Play animator one by one
         */
        animatorSet.playSequentially(scrollDownAnimator, scrollUpAnimator);
        animatorSet.setStartDelay(DEMO_SCROLL_ANIMATION_DELAY);
        animatorSet.start();

    }


    /**
     * Empties the view and every word list and map, so initSubViews can start fresh.
     */
    public void clearWords() {
        removeAllViews();
        // These lists exist only after initSubViews, hence the null checks.
        if (null != displayOrder) displayOrder.clear();
        if (null != drawingOrder) drawingOrder.clear();
        draggableChildList.clear();
        fixedChildMap.clear();
        correctMap.clear();
        correctList.clear();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The edge tests compare raw touch y with the container's cached screen top and its height;
     * passing above the top ends the drag.
     */
    private boolean isBeyondTop(float absTouchY) {
        return absTouchY < locationYOnScreen;
    }

    /**
     * Top auto scroll band, from the container's top edge down by the touch offset inside the
     * word.
     */
    private boolean isReachedTop(float absTouchY, float paddingTop) {
        return absTouchY >= locationYOnScreen && absTouchY <= locationYOnScreen + paddingTop;
    }

    /**
     * True once the touch is at least the given distance below the top edge; callers pass the
     * word's full height.
     */
    private boolean isUnderTop(float absTouchY, int viewHalfHeight) {
        return absTouchY >= locationYOnScreen + viewHalfHeight;
    }

    private boolean isBeyondBottom(float absTouchY) {
        return absTouchY > locationYOnScreen + getHeight();
    }

    /**
     * Bottom auto scroll band, from the bottom edge up by the distance from the touch to the
     * word's bottom.
     */
    private boolean isReachedBottom(float absTouchY, float paddingBottom) {
        return absTouchY >= locationYOnScreen + getHeight() - paddingBottom && absTouchY <= locationYOnScreen + getHeight();
    }

    /**
     * Counterpart of isUnderTop at the bottom edge.
     */
    private boolean isAboveBottom(float absTouchY, int viewHalfHeight) {
        return absTouchY <= locationYOnScreen + getHeight() - (viewHalfHeight);
    }


    /**
     * Get the word of the specific position.
     *
     * @return The word at the specific position.
     */
    public String getWord(int position) {
        // Position indexes the current displayOrder, so it reflects the user's arrangement.
        return ((TextView) displayOrder.get(position)).getText().toString();
    }

    /**
     * Get the positions according to the words in text.
     *
     * @param text The text to finds the word.
     * @return The position of the word within wordsList. For example, if in {wordA, wordB, wordC},
     * parameter is "wordB", the function shall return 1.
     */
    private int getPositionByText(String text) {
        // Returns the first word with matching text, or -1 if none.
        for (int i = 0; i < displayOrder.size(); i++) {
            if (((TextView) displayOrder.get(i)).getText().toString().equals(text))
                return i;
        }
        return -1;
    }

    /**
     * @return The input words in order, each followed by a space.
     */
    public String getRightAnswer() {
        // Joins the words in current display order, each followed by a space, so words A and B
        // give A B with a trailing space.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < displayOrder.size(); i++) {
            stringBuilder.append(((TextView) displayOrder.get(i)).getText().toString());
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Shake the words by giving a rotation.
     */
    public void shakeWords(List<Integer> positions) {
        // Positions index displayOrder; those outside 0 to the child count are skipped, and an
        // empty list starts an empty set.
        int childCount = getChildCount();

        List<Animator> animators = new ArrayList<>();
        final List<View> shakenViews = new ArrayList<>();

        for (int i = 0; i < positions.size(); i++) {
            int num = positions.get(i);

            if (num >= 0 && num < childCount) {
                View view = displayOrder.get(num);
                shakenViews.add(view);

                // The side each word leans after shaking is picked at random.
                boolean clockwise = random.nextInt(2) == 0;
                final float finalRotation = clockwise ? -10 : 10;

                // Each word's rotation swings toward INCORRECT_ORDER_ROTATION_DEGREE under the
                // set's CycleInterpolator, five cycles over SHAKE_ANIMATION_DURATION.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                        "rotation", INCORRECT_ORDER_ROTATION_DEGREE);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // This end tilt of 10 degrees one way or the other stays until the next
                        // drag start sets all rotations to 0.
                        view.setRotation(finalRotation);
                    }
                });
                animators.add(animator);
            }
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(SHAKE_ANIMATION_DURATION);
        set.setInterpolator(new CycleInterpolator(5));
        set.start();
    }


    /**
     * Callback listener to handler.
     */
    public interface Listener {

        /**
         * Called after a drag ends by release or by leaving the container, not on cancel.
         */
        void onDragFinished();

        /**
         * Called each time a drag starts on a draggable word.
         */
        void onStartDrag();

    }

    /**
     * Whether this child is a correct answer.
     *
     * @return true if the view is a correct answer.
     */
    private boolean isCorrectView(View view) {
        // Decides by text through correctMap, so any word whose text is a correct word counts,
        // whatever its position.
        String text = ((TextView) view).getText().toString();
        return correctMap.containsKey(text);
    }


    /**
     * Sets the rotation on every word in displayOrder; onDragStarted uses it to clear shake tilt.
     */
    private void setCorrectWordsRotation(int rotation) {
        for (int i = 0; i < displayOrder.size(); i++) {
            View textView = displayOrder.get(i);
            textView.setRotation(rotation);
        }
    }

    /**
     * Correct words keep their blue border and text colour, and other words except the dragged one
     * get the inactive background.
     */
    private void setInActiveWordsBackground() {
        for (int i = 0; i < drawingOrder.size(); i++) {
            View textView = drawingOrder.get(i);
            if (isCorrectView(textView)) {
                textView.setBackgroundResource(R.drawable.blue_round_border_horizontal_sequencing_item);
                ((TextView) textView).setTextColor(getResources().getColor(R.color.horizontal_sequencing_item_bg_color));
            } else if (textView != viewBeingDragged) {
                textView.setBackgroundResource(R.drawable.horizontal_sequencing_inactive_word_bg);
            }

        }
    }

    /**
     * Restores the normal backgrounds after a drag; run after viewBeingDragged is cleared, it
     * covers the released word too.
     */
    private void setWordsBackground() {
        for (int i = 0; i < drawingOrder.size(); i++) {
            View textView = drawingOrder.get(i);
            if (isCorrectView(textView)) {
                textView.setBackgroundResource(R.drawable.blue_round_border_horizontal_sequencing_item);
                ((TextView) textView).setTextColor(getResources().getColor(R.color.horizontal_sequencing_item_bg_color));
            } else if (textView != viewBeingDragged) {
                textView.setBackgroundResource(R.drawable.blue_round_bg);
            }

        }
    }


}
