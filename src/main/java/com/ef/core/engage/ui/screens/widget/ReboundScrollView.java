/*
 * Lets the first child of this ScrollView be pulled past the top or bottom edge, then springs it
 * back when the finger lifts. Each touch goes through commOnTouchEvent before normal ScrollView
 * handling. On a move at an edge, the child is re-laid out by half the finger distance, and its
 * original bounds are saved once in normal. On lift, animation() puts the child back and clears
 * normal. getPosition classifies the scroll offset and also tints the background, and the two
 * listener interfaces report scroll starts, scroll changes, edge drags and drag ends.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ReboundScrollView extends ScrollView {

    public static final int ANIMATION_DURATION = 200;
    private ScrollViewListener scrollViewListener = null;
    private DragViewListener dragViewListener = null;
    /**
     * Color strings for Color.parseColor, applied when the top (header) or bottom (footer) is
     * reached; null leaves the background alone.
     */
    private String headerColor;
    private String footerColor;
    // 实际的参照物
    private View inner;

    // 触摸时y的坐标
    private float y;
    // 用于记录正常的布局位置
    private Rect normal = new Rect();
    // 手指是否移动了
    private boolean isCount = false;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用于获取滚动视图里边的直接子视图
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no child, inner stays null and onTouchEvent skips the rebound handling entirely.
        if (getChildCount() > 0) {
            inner = getChildAt(0);
        }

    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setDragViewListener(DragViewListener dragViewListener) {
        this.dragViewListener = dragViewListener;
    }

    public void setHeaderColor(String color) {
        headerColor = color;
    }

    public void setFooterColor(String color) {
        footerColor = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The rebound handling runs first and never consumes the event, so the ScrollView still
        // scrolls for the same touch.
        if (inner != null) {
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 将显示内容的view迅速移动回起点位置
     *
     */
    public void animation() {
        // Needs inner set and normal holding saved bounds; commOnTouchEvent calls it only when
        // isNeedAnimation() is true.
        if (null != dragViewListener) {
            dragViewListener.onDragFinished();
        }
        // 开启移动动画
        TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop(),
                normal.top);
        ta.setDuration(ANIMATION_DURATION);
        ta.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (null != footerColor) {
                    ReboundScrollView.this.setBackgroundColor(Color.parseColor(footerColor));
                }
            }

        });
        inner.startAnimation(ta);

        // The child returns to its saved bounds at once, and normal is cleared so
        // isNeedAnimation() stays false until a later drag saves bounds again.
        inner.layout(normal.left, normal.top, normal.right, normal.bottom);
        normal.setEmpty();
    }

    public void commOnTouchEvent(MotionEvent ev) {
        // The raw action is compared unmasked, so extra fingers' pointer actions fall to the
        // default branch.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (null != scrollViewListener) {
                    scrollViewListener.onStartScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手指离开后恢复布局
                if (isNeedAnimation()) {
                    animation();
                }
                // Resetting isCount gives the next gesture's first move a zero offset, since y
                // still holds this gesture's last position.
                isCount = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (null != footerColor) {
                    ReboundScrollView.this.setBackgroundColor(Color.parseColor(footerColor));
                }
                float preY = y;
                // 移动布局
                float nowY = ev.getY();
                // Positive when the finger moves up; e.g. y going from 100 to 130 gives -30, and
                // the child shifts down by 15 (deltaY / 2).
                int deltaY = (int) (preY - nowY);

                // 第一次执行时不执行位移
                if (!isCount) {
                    deltaY = 0;
                }
                y = nowY;
                int position = getPosition();

                // In the middle of the content (position 0) no offset is applied and the
                // ScrollView scrolls normally.
                if (position <= 0) {
                    isCount = true;
                    return;
                }
                if (position == 1) {
                    // At the top only downward pulls are allowed; a move that would put the
                    // child's top above 0 is ignored.
                    if (inner.getTop() - deltaY / 2 < 0) {
                        // 第一次顶部 向下推的时候禁止推动
                        isCount = true;
                        return;
                    }
                }
                if (position == 2) {
                    // At the bottom only upward pulls are allowed; a move that would put the
                    // child's top below 0 is ignored.
                    if (inner.getTop() - deltaY / 2 > 0) {
                        // 底部 向下推的时候禁止推动
                        isCount = true;
                        return;

                    }
                }
                // 当前布局为空，说明未曾移动过布局，则初始化
                if (normal.isEmpty()) {
                    // 保存正常的布局位置
                    if (Math.abs(deltaY/2)>0) {
                        // Bounds are saved only when the half offset is non-zero, so a 1 px move
                        // (1 / 2 == 0) does not start a drag.
                        normal.set(inner.getLeft(), inner.getTop(),
                                inner.getRight(), inner.getBottom());
                    }
                }
                // 移动布局 ，getTop()是获取左上角距离父布局的top
                inner.layout(inner.getLeft(), inner.getTop() - deltaY / 2,
                        inner.getRight(), inner.getBottom() - deltaY / 2);
                if (null != dragViewListener) {
                    // Reported only for downward pulls at the top, with the negative half offset,
                    // e.g. -15 for a 30 px pull.
                    if (position == 1 && deltaY / 2 < 0) {
                        dragViewListener.onDrag(deltaY / 2);
                    }
                }
                isCount = true;
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否需要动画效果 当布局恢复到正常情况的时候，记录下来的值就会被恢复到初始状态。
     *
     */
    public boolean isNeedAnimation() {
        // A non-empty normal means the child has been moved away from its saved bounds.
        return !normal.isEmpty();
    }

    public int getPosition() {
        // Largest possible scroll offset: content height minus viewport height.
        int h = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // Returns 1 at the top, 2 at the bottom and 0 otherwise, tinting the background as a side
        // effect; the top test comes first, so content shorter than the view (negative h) always
        // counts as top.
        if (scrollY == 0) {
            if (null != headerColor) {
                ReboundScrollView.this.setBackgroundColor(Color.parseColor(headerColor));
            }
            return 1;
        } else if (scrollY == h) {
            if (null != footerColor) {
                ReboundScrollView.this.setBackgroundColor(Color.parseColor(footerColor));
            }
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * 拉拽开始的时候执行的动作
     *
     */
    public interface DragViewListener {
        /**
         * Receives a negative half offset in pixels while the child is pulled down at the top.
         */
        void onDrag(int move);

        void onDragFinished();
    }

    /**
     * 滚动开始的时候执行的动作
     *
     */
    public interface ScrollViewListener {

        void onScrollChanged(ReboundScrollView scrollView, int x, int y,
                             int oldx, int oldy);

        void onStartScroll();
    }
}
