/*
 * Plays a hint animation on a CustomViewPager. A ValueAnimator runs from 0 up to 250 and back to 0
 * over 2000 ms, and each frame fake-drags the pager by the change since the previous frame. Paging
 * is disabled for the run and re-enabled when it ends. A single instance, created on first use
 * through the nested holder class, keeps one animator and lastValue shared across calls.
 */
package com.ef.core.engage.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.ef.core.engage.ui.screens.widget.CustomViewPager;

public class AnimHelper {

  private static final int INIT_VALUE = 0;
  private static final int OFFSET_VALUE = 250;
  private static final int DURATION_VALUE = 2000;

  private ValueAnimator animator;
  private Integer lastValue = INIT_VALUE;

  private AnimHelper() {
    animator = new ValueAnimator();
  }

  public static AnimHelper getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void animateViewPager(final CustomViewPager pager) {
    // Returns early while a run is in progress or the pager is scrolled away from zero, so drags
    // from two runs cannot overlap.
    if (animator.isRunning() || pager.getScrollX() != 0) {
      return;
    }

    // The animator is reused, so listeners from earlier calls are removed first; otherwise each
    // call would add another set of drag callbacks.
    animator.removeAllUpdateListeners();
    animator.removeAllListeners();
    animator.setIntValues(INIT_VALUE, OFFSET_VALUE, INIT_VALUE);
    animator.setDuration(DURATION_VALUE);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        if (!pager.isFakeDragging()) pager.beginFakeDrag();
        // Drags by the difference from the previous frame; e.g. values 0, 40, 90 give drags of 40
        // then 50. The values return to 0, so the total drag comes back to zero.
        pager.fakeDragBy(value - lastValue);
        lastValue = value;
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationEnd(Animator animation) {
        // Re-enables paging and finishes the fake drag that the first update frame began.
        pager.setPagingEnabled(true);
        pager.endFakeDrag();
      }
    });
    pager.setPagingEnabled(false);
    animator.start();
  }

  private static class InstanceHolder {

    private static final AnimHelper INSTANCE = new AnimHelper();
  }
}
