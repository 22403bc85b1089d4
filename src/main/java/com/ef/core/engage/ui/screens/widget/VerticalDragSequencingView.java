/*
 * Single-column GridView that lets the user reorder text rows by pressing and dragging, while
 * locked rows keep their index. A press on an unlocked row copies it into a bitmap; after a 50 ms
 * hold that bitmap floats in a WindowManager overlay and the row itself is hidden.
 * dispatchTouchEvent arms the drag and onTouchEvent moves or ends it. Each move reorders the inner
 * DragAdapter's list when the finger crosses another row, animates the displaced rows, and scrolls
 * near the edges through a Handler. lockedSet and isCorrectList are read by hit testing,
 * reordering, rendering and styling, and a hidden, locked sentinel row is appended to the data.
 */
package com.ef.core.engage.ui.screens.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ef.core.engage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VerticalDragSequencingView extends GridView {
    /**
     * Sentinel string appended as the last data row; it is locked in the constructor and rendered
     * invisible, so it only adds bottom space and can never be dragged onto or moved.
     */
    private static final String LAST_ITEM_TAG = "last_item_tag";
    /**
     * Rotation in degrees that shake() swings rows toward; the CycleInterpolator makes the swing
     * go both ways around zero.
     */
    public static final float INCORRECT_ORDER_ROTATION_DEGREE = -2.0f;


    public interface DragListener {
        void onSwapFinished();
    }

    /**
     * Delay before mLongClickRunnable turns a press into a drag; moving off the row or lifting the
     * finger sooner cancels it.
     */
    private static final long DRAG_RESPONSE_MS = 50; //time in ms to press before dragging starts
    private static final long SWAP_ANIMATION_DURATION = 300;
    private static final long SHAKE_ANIMATION_DURATION = 1000;
    private static final int COLUMNS = 1;
    /**
     * Pixels scrolled on each mScrollRunnable step, which repeats every 25 ms while the finger
     * stays in an edge band.
     */
    private static final int speed = 20;
    /**
     * Reused by pointToPosition to hold each child's hit rectangle, so no Rect is created per
     * touch event.
     */
    private Rect mTouchFrame;
    private int mDownX;
    private int mDownY;
    private int moveX;
    private int moveY;
    private int mPoint2ItemLeft;
    private int mPoint2ItemTop;
    private int mOffset2Left;
    private int mOffset2Top;
    /**
     * Edge bands for auto-scroll, set on each press to one fifth and four fifths of the view
     * height.
     */
    private int mDownScrollBorder;
    private int mUpScrollBorder;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private boolean draggable = false; //does user tries to drag and drop, e-g longpressed
    private int mDragPosition;
    private View mStartDragItemView = null;
    private ImageView mDragImageView;
    private DragAdapter mDragAdapter;
    /**
     * False while a swap animation runs; onSwapItem ignores new target rows until it is true
     * again, so the list and the animation stay in step.
     */
    private boolean mAnimationEnd = true;
    private Bitmap mDragBitmap;
    private DragListener dragListener;
    /**
     * Strings that cannot be dragged or swapped over; reorderItems and animateReorder step past
     * them so they keep their positions.
     */
    private Set<String> lockedSet = new HashSet<>();
    private Context context;
    private int verticalSpacing;
    private Handler mHandler = new Handler();

    /**
     * Texts of rows shown with the "correct" style; setAdapter also locks each of them.
     */
    private List<String> isCorrectList = new ArrayList<>();

    /**
     * Runs after the press delay and starts the drag: it hides the pressed row, places the bitmap
     * taken on ACTION_DOWN in the overlay, and greys out the other rows. draggable is the flag
     * onTouchEvent checks before it treats moves as drag moves.
     */
    private Runnable mLongClickRunnable = new Runnable() {

        @Override
        public void run() {
            draggable = true;
            /* dismiss item */
            mStartDragItemView.setVisibility(View.INVISIBLE);
            /* create dragging image */
            createDragImage(mDragBitmap, mDownX, mDownY);
            /* set inactive items before dragging */
            setInactiveItems();
        }
    };

    public VerticalDragSequencingView(Context context) {
        this(context, null);
    }

    public VerticalDragSequencingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDragSequencingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;


        setNumColumns(COLUMNS);

        // Spacing between rows, added for each skipped locked row when animateReorder works out
        // how far a view must travel.
        verticalSpacing = getResources().getDimensionPixelSize(R.dimen.vertical_sequencing_item_vertical_spacing);

        // Locks the sentinel before any data arrives, so the extra last row is never a drag source
        // or a swap target.
        lock(LAST_ITEM_TAG);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Appends rather than replaces, so calling it twice accumulates both lists. Call it before
     * setAdapter, because the locking of correct items happens only inside setAdapter.
     */
    public void setIsCorrectList(List<String> isCorrectList) {
        this.isCorrectList.addAll(isCorrectList);
    }

    /**
     * Adds the sentinel to the caller's own list, which the adapter then uses directly, so later
     * reorders are visible through that list.
     */
    public void setAdapter(List<String> data) {
        data.add(LAST_ITEM_TAG);
        mDragAdapter = new DragAdapter(context, data);
        setAdapter(mDragAdapter);

        //locking correct items for sorting
        for (String correctItem : isCorrectList) {
            // Correct rows become locked, so they stay where they are and are skipped over by
            // other rows.
            lock(correctItem);
        }
    }

    /**
     * Auto-scroll step: below the lower band border it scrolls down by speed px, above the upper
     * one up by speed px, and it reposts itself every 25 ms until the finger returns to the
     * middle. For example, with a height of 1000 the borders are 200 and 800, so moveY 850 scrolls
     * by +20 on each step.
     */
    private Runnable mScrollRunnable = new Runnable() {

        @Override
        public void run() {
            int scrollY;
            // This removes pending posts when the list shows its first or last row; the branches
            // below may still post a new step.
            if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == (getCount() - 1))
                mHandler.removeCallbacks(mScrollRunnable);
            if (moveY > mUpScrollBorder) {
                scrollY = speed;
                mHandler.postDelayed(mScrollRunnable, 25);
            } else if (moveY < mDownScrollBorder) {
                scrollY = -speed;
                mHandler.postDelayed(mScrollRunnable, 25);
            } else {
                scrollY = 0;
                mHandler.removeCallbacks(mScrollRunnable);
            }
            smoothScrollBy(scrollY, 10);
        }
    };

    /**
     * Watches every touch before the grid handles it, to decide whether a press becomes a drag. It
     * always passes the event on to the GridView, so taps and normal scrolling keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();

                // Uses the stricter non-swap hit test, so a drag can start only from the indicator
                // area of a row.
                mDragPosition = pointToPosition(mDownX, mDownY, false);
                if (mDragPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }

                // Locked items cannot be dragged
                if (isLocked(mDragAdapter.getItem(mDragPosition).toString())) {
                    return super.dispatchTouchEvent(ev);
                }
                // Taps outside any indicator area and taps on locked rows returned above, so only
                // unlocked rows arm the delayed drag start.
                mHandler.postDelayed(mLongClickRunnable, DRAG_RESPONSE_MS);

                // Child views exist only for visible rows, so the adapter position is turned into
                // a child index by subtracting the first visible position.
                mStartDragItemView = getChildAt(mDragPosition - getFirstVisiblePosition());
                mPoint2ItemTop = mDownY - mStartDragItemView.getTop();
                mPoint2ItemLeft = mDownX - mStartDragItemView.getLeft();
                // Raw minus local coordinates gives this view's offset on screen, which the
                // WindowManager overlay needs because it is placed in screen coordinates.
                mOffset2Top = (int) (ev.getRawY() - mDownY);
                mOffset2Left = (int) (ev.getRawX() - mDownX);

                // Integer division: for a height of 1000 the bands are the top 200 px and the area
                // below 800 px.
                mDownScrollBorder = getHeight() / 5;
                mUpScrollBorder = getHeight() * 4 / 5;
                // Getting the cache Bitmap of the item
                mStartDragItemView.setDrawingCacheEnabled(true);
                // Creating copy of the cache Bitmap to avoid further changes
                mDragBitmap = Bitmap.createBitmap(mStartDragItemView.getDrawingCache());
                // Disable cache since it's already copied
                mStartDragItemView.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_MOVE:
                // These locals are used only to cancel the pending drag start when the finger
                // leaves the pressed row; the fields of the same name are updated in onTouchEvent.
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                if (!isTouchInItem(mStartDragItemView, moveX, moveY)) {
                    mHandler.removeCallbacks(mLongClickRunnable);
                }
                break;
            // Ending the gesture stops both the pending drag start and any repeating auto-scroll.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongClickRunnable);
                mHandler.removeCallbacks(mScrollRunnable);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Once the drag has started and the overlay exists, this consumes every event, so the grid
     * does not scroll or click while an item is being dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (draggable && mDragImageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    // Moving the copied image to up in up direction, down in down direction
                    onDragItem(moveX, moveY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onStopDrag();
                    draggable = false;
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Bounds test against the view's current left/top/width/height, with edges counted as inside.
     * It returns false for a null view, so a move with no pressed row cancels the drag start.
     */
    private boolean isTouchInItem(View dragView, int x, int y) {

        if (dragView == null) {
            return false;
        }

        int leftOffset = dragView.getLeft();
        int topOffset = dragView.getTop();
        if (x < leftOffset || x > leftOffset + dragView.getWidth()) {
            return false;
        }
        if (y < topOffset || y > topOffset + dragView.getHeight()) {
            return false;
        }
        return true;
    }

    private void createDragImage(Bitmap bitmap, int downX, int downY) {

        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT; // image format
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;// start point to coordinate origin of the layout which depends on it's parent
        // Press point minus the press offset inside the row gives the row's own left/top, and
        // adding the screen offset lines the overlay up exactly over the row it replaces.
        mWindowLayoutParams.x = downX - mPoint2ItemLeft + mOffset2Left;
        mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top;
        mWindowLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets touches pass through the overlay, so this view keeps receiving the
        // move events that drive it.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        mDragImageView = new ImageView(getContext());
        mDragImageView.setImageBitmap(bitmap);
        mWindowManager.addView(mDragImageView, mWindowLayoutParams);
    }

    /**
     * Removes the overlay and clears the field, so a later drag can start fresh and onTouchEvent
     * stops treating events as drag events.
     */
    private void removeDragImage() {
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    private void onDragItem(int moveX, int moveY) {

        // Only y follows the finger, so the overlay moves vertically inside its column.
        mWindowLayoutParams.y = moveY - mPoint2ItemTop + mOffset2Top;
        mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams); // updating the stick actual location
        onSwapItem(moveX, moveY);

        // Removing before posting keeps just one auto-scroll chain running however many move
        // events arrive.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.post(mScrollRunnable);
    }

    /**
     * Shows the row at the final drag position again, clears the adapter's hidden row (which
     * rebinds all rows), removes the overlay and restores row backgrounds.
     */
    private void onStopDrag() {
        View view = getChildAt(mDragPosition - getFirstVisiblePosition());
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        mDragAdapter.setHideItem(-1);
        removeDragImage();
        resetItemsBackground();
    }

    /**
     * Swaps the dragged entry into the row under the finger once no animation is running. The swap
     * hit test checks only the vertical band of the indicator, and pointToPosition skips invisible
     * children, so the hidden dragged row is never a target.
     */
    private void onSwapItem(int moveX, int moveY) {

        // Getting position under dragged one
        final int tempPosition = pointToPosition(moveX, moveY, true);

        // Checking whether it's not itself, whether not out of borders and the end of animation
        if (tempPosition != mDragPosition
                && tempPosition != INVALID_POSITION &&
                mAnimationEnd
                ) {
            // Locked rows cannot be targets; the drag continues until the finger reaches an
            // unlocked row.
            if (isLocked(mDragAdapter.getItem(tempPosition).toString())) {
                return;
            }

            mDragAdapter.reorderItems(mDragPosition, tempPosition);
            // The dragged entry now sits at the target index, so that row is the one kept
            // invisible under the overlay.
            mDragAdapter.setHideItem(tempPosition);
            // The adapter change lays rows out again; waiting for the next pre-draw lets
            // animateReorder read the new layout and start each moved view from its old offset.
            final ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    animateReorder(mDragPosition, tempPosition);
                    // The drag position moves to the target only after the animation is set up,
                    // because animateReorder needs both the old and the new index.
                    mDragPosition = tempPosition;
                    return true;
                }
            });
        }
    }

    /**
     * Marks every visible item as inactive
     */
    private void setInactiveItems() {

        int itemCount = getChildCount();

        for (int i = 0; i < itemCount; i++) {

            setInactiveItem(i);
        }
    }

    /**
     * Greys one visible child by child index, but a row whose text is in isCorrectList gets the
     * correct style instead.
     */
    public void setInactiveItem(int index) {

        View item = getChildAt(index);
        if (item != null) {
            String itemTxt = ((TextView) item.findViewById(R.id.textView)).getText().toString();

            if (isCorrectList.contains(itemTxt)) {
                setCorrectOption(item);
            } else {
                item.setBackgroundResource(R.drawable.horizontal_sequencing_inactive_word_bg);
            }
        }
    }

    // request from 3rd party to set it as inactive
    public void setInactiveItem(String inactiveTxt) {

        // Greys only the visible row whose text equals inactiveTxt; rows in isCorrectList are
        // restyled as correct, and other rows are left as they are.
        int itemCount = getChildCount();

        for (int i = 0; i < itemCount; i++) {
            View item = getChildAt(i);
            if (item != null) {
                String itemTxt = ((TextView) item.findViewById(R.id.textView)).getText().toString();

                if (isCorrectList.contains(itemTxt)) {
                    setCorrectOption(item);
                } else if (itemTxt.equals(inactiveTxt)) {
                    item.setBackgroundResource(R.drawable.horizontal_sequencing_inactive_word_bg);
                }
            }
        }
    }

    /**
     * Restores styles after a drag in priority order: locked rows grey, then correct rows, and the
     * rest the normal blue. Correct rows are also locked when they were set before setAdapter, so
     * the first branch catches them.
     */
    private void resetItemsBackground() {
        int itemCount = getChildCount();

        for (int i = 0; i < itemCount; i++) {
            View item = getChildAt(i);
            TextView itemTextView = item.findViewById(R.id.textView);

            // The sentinel row is locked, so it is reset to the grey background too.
            if (isLocked(itemTextView.getText().toString())) {
                item.setBackgroundResource(R.drawable.horizontal_sequencing_inactive_word_bg);
            } else if (isCorrectList.contains(itemTextView.getText().toString())) {
                setCorrectOption(item);
            } else {
                item.setBackgroundResource(R.drawable.blue_round_bg);
            }
        }
    }

    /**
     * Correct style: bordered background, hidden indicatorLayout and a changed text colour.
     */
    private void setCorrectOption(View view) {
        view.setBackgroundResource(R.drawable.blue_round_border);

        view.findViewById(R.id.indicatorLayout).setVisibility(INVISIBLE);

        TextView itemTextView = view.findViewById(R.id.textView);
        itemTextView.setTextColor(getResources().getColor(R.color.horizontal_sequencing_item_bg_color));
    }

    /**
     * swap animation
     */
    private void animateReorder(int from, int to) {
        // Slides the rows moved by reorderItems from their old places into their new ones by
        // starting each at a translationY offset and animating it to 0. When dragging down the
        // displaced rows moved up, so they start one row height lower; when dragging up they start
        // one row height higher. A view that moved past locked rows starts further away, by one
        // row height plus verticalSpacing for each locked row it passed.
        boolean isForward = to > from;
        List<Animator> resultList = new LinkedList<Animator>();
        if (isForward) {
            for (int pos = from; pos < to; pos++) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                if (view != null) {
                    int additionalOffset = 0;
                    // if moving forward need to check whether item is locked and pass to if it is
                    for (int i = pos + 1; i <= to; i++) {
                        // Looks ahead for locked rows between this one and the target; the outer
                        // index jumps to the first unlocked row found.
                        if (isLocked(mDragAdapter.getItem(i).toString())) {
                            additionalOffset += view.getHeight() + verticalSpacing;
                            continue;
                        }
                        pos = i;
                        break;
                    }
                    // For example, with a row height of 100 and spacing 10, a row that passed one
                    // locked row starts 210 px lower and slides up to its place.
                    AnimatorSet myAnim = createTranslationAnimations(
                            view, 0, 0, additionalOffset + view.getHeight(), 0

                    );
                    resultList.add(myAnim);
                }
            }
        } else {
            for (int pos = from; pos > to; pos--) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                if (view != null) {
                    int additionalOffset = 0;
                    // if moving back need to check whether item is locked and pass to if it is
                    for (int i = pos - 1; i >= to; i--) {
                        if (isLocked(mDragAdapter.getItem(i).toString())) {
                            additionalOffset += view.getHeight() + verticalSpacing;
                            continue;
                        }
                        pos = i;
                        break;
                    }
                    AnimatorSet myAnim = createTranslationAnimations(
                            view, 0, 0, -(additionalOffset + view.getHeight()), 0);
                    resultList.add(myAnim);
                }
            }
        }

        // Every row animation is played together over 300 ms, so the whole move finishes at once.
        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        resultSet.setDuration(SWAP_ANIMATION_DURATION);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        resultSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reopens onSwapItem for the next target and tells the listener that one swap has
                // finished.
                mAnimationEnd = true;
                if (dragListener != null) {
                    dragListener.onSwapFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mAnimationEnd = false;
            }
        });
        resultSet.start();
    }

    /**
     * Translation animation from point A to point B by X and Y axes
     */
    private AnimatorSet createTranslationAnimations(View view, float startX,
                                                    float endX, float startY, float endY) {
        // Animates translation from start to end on both axes together; callers here pass zeros
        // for X, so only the vertical offset changes.
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX",
                startX, endX);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY",
                startY, endY);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animX, animY);
        return animSetXY;
    }

    /**
     * Adapter over the list given to setAdapter, used directly without a copy. The list order is
     * the current order on screen, and one position can be marked hidden while its entry is being
     * dragged.
     */
    class DragAdapter extends BaseAdapter {

        public List<String> list;
        private LayoutInflater mInflater;
        // Position of the item hidden while dragging
        private int mHidePosition = -1;

        public DragAdapter(Context context, List<String> data) {

            list = data;

            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and styles it from the current list and flags, so
            // any restyling is lost on the next rebind.
            convertView = mInflater.inflate(R.layout.vertical_sequencing_item, null);
            TextView item = convertView.findViewById(R.id.textView);
            item.setText(list.get(position));

            String itemName = list.get(position);

            // The sentinel row is invisible but takes up the bottom padding height, which leaves
            // room to drag into the last real row.
            if (itemName.equals(LAST_ITEM_TAG)) {
                convertView.setVisibility(INVISIBLE);
                item.setMinHeight(getResources().getDimensionPixelSize(R.dimen.vertical_sequencing_padding_bottom));
            }

            if (position == mHidePosition) {
                convertView.setVisibility(INVISIBLE);
            }

            // Locked rows get the grey background; correct rows are restyled just after, so their
            // correct style wins.
            if (isLocked(itemName)) {
                convertView.setBackgroundResource(R.drawable.horizontal_sequencing_inactive_word_bg);
            }

            if (isCorrectList.contains(itemName)) {
                setCorrectOption(convertView);
            }

            return convertView;
        }

        /**
         * Change the sequence in the process of sliding
         *
         * @param from start position
         * @param to   end position
         */
        public void reorderItems(int from, int to) {
            // Moves the entry at from to to while locked entries keep their indices. It walks
            // toward to and swaps each unlocked slot with the next unlocked one, skipping locked
            // slots, then writes the dragged string at to. For example, [A,B,L,C] with L locked,
            // from 0 to 3: swapping 0/1 gives [B,A,L,C], swapping 1/3 gives [B,C,L,A], and L stays
            // at index 2.
            String bufStr = list.get(from);
            int limit = 0;
            int coef = 1;

            if (from < to) {
                coef = 1;
                limit = to;
            } else if (from > to) {
                limit = to;
                coef = -1;
            }

            // if moving forward need to check whether item is locked and pass to if it is
            if (from < to) {
                // Both loops share one step size coef (+1 forward, -1 backward); equal from and to
                // does no swaps and only rewrites the same string.
                for (int pos = from; pos < limit; pos += coef) {
                    for (int i = pos + coef; i <= limit; i += coef) {
                        if (isLocked(list.get(i))) {
                            continue;
                        }
                        Collections.swap(list, pos, i);
                        // Restarts the outer walk from the slot just swapped into; the coef step
                        // brings it back to i.
                        pos = i - coef;
                        break;
                    }
                }
            }
            // if moving back need to check whether item is locked and pass to if it is
            else if (from > to) {
                for (int pos = from; pos > limit; pos += coef) {
                    for (int i = pos + coef; i >= limit; i += coef) {
                        if (isLocked(list.get(i))) {
                            continue;
                        }
                        Collections.swap(list, pos, i);
                        pos = i - coef;
                        break;
                    }
                }
            }

            // Puts the saved dragged string at the target in every case, including when the swaps
            // have already placed it there.
            list.set(to, bufStr);
        }

        /**
         * set hidden item position
         */
        public void setHideItem(int hidePosition) {
            // A value of -1 matches no position, so the hidden row is cleared;
            // notifyDataSetChanged rebinds the rows so the visibility change shows.
            mHidePosition = hidePosition;
            notifyDataSetChanged();
        }
    }

    /**
     * returns item in exact position
     */
    public String getItemByPosition(int position) {
        // Reads the adapter's current order, so after drags this gives the string now at that
        // position, which may be the sentinel at the last index.
        return mDragAdapter.getItem(position).toString();
    }

    /**
     * locks item so it can't be dragged or swapped
     */
    public void lock(String item) {

        // Strings are stored as a set, so locking the same text twice has no extra effect, and
        // every row with that text is locked.
        lockedSet.add(item);
    }

    /**
     * checks whether item is locked and can be dragged or swapped
     */
    public boolean isLocked(String item) {

        return lockedSet.contains(item);
    }

    /**
     * Finds the adapter position of the visible child under a point, counting only the indicator
     * area. It returns INVALID_POSITION when no child matches.
     */
    public int pointToPosition(int x, int y, boolean forSwapEvent) {
        int firstPosition = getFirstVisiblePosition();
        Rect frame = mTouchFrame;
        if (frame == null) {
            mTouchFrame = new Rect();
            frame = mTouchFrame;
        }

        final int count = getChildCount();
        // Children are checked from last to first, and invisible ones (such as the hidden dragged
        // row) are skipped.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    //defining visible area of the view

                    //calculation must be done bottom to top,
                    int calculatedY = frame.bottom - y;

                    // The indicator is treated as vertically centred in the row: the padding above
                    // and below is half the leftover height.
                    int indicatorLayoutHeight = child.findViewById(R.id.indicatorLayout).getHeight();
                    int indicatorLayoutWidth = child.findViewById(R.id.indicatorLayout).getWidth();

                    // For example, a 100 px row with a 60 px indicator gives a padding of 20, so
                    // the distance from the bottom edge must lie strictly between 20 and 80.
                    int containerPadding = (child.getHeight() - indicatorLayoutHeight) / 2;
                    int verticalSequencingItemPadding = getResources().getDimensionPixelSize(R.dimen.vertical_sequencing_item_padding);

                    // A swap test checks only the vertical band. A drag start also needs x
                    // strictly between the item padding and the indicator width.
                    if (forSwapEvent) {
                        if (calculatedY < containerPadding + indicatorLayoutHeight && calculatedY > containerPadding) {
                            return firstPosition + i;
                        }
                    } else {
                        //left side
                        if (x > verticalSequencingItemPadding) {
                            //right side
                            if (x < indicatorLayoutWidth) {
                                if (calculatedY < containerPadding + indicatorLayoutHeight && calculatedY > containerPadding) {
                                    return firstPosition + i;
                                }
                            }
                        }
                    }
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Shakes each visible row whose text appears in data, matching by exact string. Rows scrolled
     * out of view are not animated, and an empty list starts an empty set.
     */
    public void shake(List<String> data) {

        int visibleItems = getChildCount();

        List<Animator> animations = new ArrayList<>();
        for (String s : data) {

            for (int i = 0; i < visibleItems; i++) {
                View item = getChildAt(i);

                if (item == null) {
                    continue;
                }

                String title = ((TextView) item.findViewById(R.id.textView)).getText().toString();

                if (s.equals(title)) {
                    // A single target value animates from the view's current rotation toward the
                    // rotation constant.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(item, "rotation", INCORRECT_ORDER_ROTATION_DEGREE);
                    animations.add(animator);
                }
            }
        }

        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(animations);
        resultSet.setDuration(SHAKE_ANIMATION_DURATION);
        // Five cycles over 1000 ms swing the row back and forth around its resting angle, and it
        // ends where it started.
        resultSet.setInterpolator(new CycleInterpolator(5));
        resultSet.start();
    }
}
