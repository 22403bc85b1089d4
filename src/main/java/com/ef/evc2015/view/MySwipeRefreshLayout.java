/*
 * A SwipeRefreshLayout that lets a chosen child, set with setScrollableChild, decide whether a
 * pull can start a refresh, and that blocks all touches while a refresh runs.
 */
package com.ef.evc2015.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that swallows touches while refreshing and can delegate
 * the scroll-up check to a given child view.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

	View scrollableChild;

	public MySwipeRefreshLayout(Context context) {
		super(context);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canChildScrollUp() {
		if (this.scrollableChild != null) {
			// canScrollVertically(-1) is true while the child can still scroll toward its top, so
			// a pull only starts a refresh once the child is at the top.
			return this.scrollableChild.canScrollVertically(-1);
		} else {
			return super.canChildScrollUp();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (this.isRefreshing()) {
			// Returning true consumes every touch, so neither this layout nor its children react
			// until refreshing stops.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setScrollableChild(View scrollableChild) {
		this.scrollableChild = scrollableChild;
	}
}
