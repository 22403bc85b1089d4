/*
 * Shows a level name and a toggle icon while loading: it sweeps a gradient across the name with
 * LoadingPageLayout's shared loading animator, and hides both views when loading fails.
 * initLevelNameBar must run before the first layout, which rebuilds the sweep from laid-out
 * positions. Touches are intercepted from every child and then declined here, so the gesture is
 * not consumed by this layout.
 */
package com.ef.core.engage.ui.screens.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LoadingTitleLayout extends RelativeLayout
{
	private LevelGroup levelGroup;
	private boolean init;

	private class LevelGroup
	{
		private GradientView levelName;
		private ImageView toggle;
		private ObjectAnimator levelNameLoadingAnimator;

		public LevelGroup(ImageView newToggle, GradientView newLevelName)
		{
			toggle = newToggle;
			levelName = newLevelName;
			// The sweep is built here and again at the first layout. The auto-cancel set by
			// initLoadingAnimator makes the later sweep cancel the earlier one once it starts.
			initAnimator();
		}
		
		public void loadingStart()
		{
			toggle.setVisibility(View.VISIBLE);
			levelName.setVisibility(View.VISIBLE);
			if (levelNameLoadingAnimator != null)
				LoadingPageLayout.startAnimation(levelNameLoadingAnimator, true);
		}
		
		public void loadingFailed()
		{
			toggle.setVisibility(View.INVISIBLE);
			levelName.setVisibility(View.INVISIBLE);
			// Ending the sweep jumps it to its end value and stops its repetition.
			if (levelNameLoadingAnimator != null)
				LoadingPageLayout.endAnimation(levelNameLoadingAnimator);
		}
		
		public GradientView getLevelName()
		{
			return levelName;
		}

		public void initAnimator()
		{
			levelNameLoadingAnimator = LoadingPageLayout.initLoadingAnimator(LoadingTitleLayout.this, levelName);
		}
		
	}
	
	public LoadingTitleLayout(Context context)
	{
		super(context);
	}

	public LoadingTitleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LoadingTitleLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		super.onTouchEvent(ev);
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!init)
			initViewHierarchy();
	}
	
	public void loadingFailed()
	{
		levelGroup.loadingFailed();
	}

	public void loadingStart()
	{
		levelGroup.loadingStart();
	}

	private void initViewHierarchy()
	{
		levelGroup.initAnimator();
		init = true;
	}

	public void initLevelNameBar(ImageView toggle, GradientView levelName)
	{
		levelGroup = new LevelGroup(toggle, levelName);
	}

}
