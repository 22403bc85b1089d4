/*
 * Drives a placeholder loading screen: six lesson rows of three GradientView texts each, plus an
 * error page with a try-again button. Callers must register all six rows through initLessonBar and
 * the error page through initErrorPage before the first layout, because onLayout then builds every
 * animator once from the laid-out positions. loadingStart shows the rows and runs endless gradient
 * sweeps. loadingFailed stops the sweeps and drops each text toward the try-again area, and the
 * end of the first row's title fall opens the error page with a scale-in. onDestroy detaches
 * listeners and drops the rows, after which loadingStart and loadingFailed can no longer be
 * called.
 */
package com.ef.core.engage.ui.screens.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.ef.core.engage.R;

public class LoadingPageLayout extends RelativeLayout
{
	/**
	 * Durations are in milliseconds: one gradient sweep pass, one fall, and one error-page
	 * scale-in.
	 */
	static final int ANIMATION_DEFAULT_DURATION = 2000;
	static final int FAIL_ANIMATION_DEFAULT_DURATION = 500;
	static final int FADEIN_DEFAULT_DURATION = 500;
	/**
	 * These margins are added to the position-based sweep values in getAnimationStartValue and
	 * getAnimationEndValue. ANIMATION_SCALE_Y_START, which is 0, also serves as the start value
	 * for fall translations and rotation.
	 */
	static final float ANIMATION_START_VALUE = -2.0F;
	static final float ANIMATION_SCALE_Y_END = 1.0F;
	static final float ANIMATION_SCALE_Y_START = 0.0F;
	static final float ANIMATION_END_VALUE = 3.0F;
	static final int DEFAULT_DENSITY_DPI = 160;
	private int densityDpi = DEFAULT_DENSITY_DPI;
	private LessonGroup lessonGroupOne;
	private LessonGroup lessonGroupTwo;
	private LessonGroup lessonGroupThree;
	private LessonGroup lessonGroupFour;
	private LessonGroup lessonGroupFive;
	private LessonGroup lessonGroupSix;
	private ErrorPageGroup errorPageGroup;
	private View lessonBackground;
	private View slash;
	/**
	 * Set once initViewHierarchy has built the animators, so later layouts leave them alone.
	 */
	private boolean init;
	/**
	 * Read and cleared by loadingAnimatorListener; while it is false, the end of the sweep
	 * triggers nothing.
	 */
	private boolean loadingFailedFlag = false;

	//AnimatorListener to start Other animation after the loading animation finished.
	Animator.AnimatorListener loadingAnimatorListener = new Animator.AnimatorListener()
	{
		@Override
		public void onAnimationStart(Animator animation) {
			return;
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			return;
		}

		@Override
		public void onAnimationEnd(Animator animation)
		{
			// This listener is attached only to group one's title sweep, so it runs once per end
			// of that sweep and makes every row fall in turn.
			if (loadingFailedFlag)
			{
				lessonGroupOne.loadingFailed();
				lessonGroupTwo.loadingFailed();
				lessonGroupThree.loadingFailed();
				lessonGroupFour.loadingFailed();
				lessonGroupFive.loadingFailed();
				lessonGroupSix.loadingFailed();

				//After restart the other animation, we shall stop it, or else it will be re-run again.
				loadingFailedFlag = false;
			}
		}

		@Override
		public void onAnimationCancel(Animator animation)
		{
			return;
		}
	};
	
	//AnimatorListener to start Other animation after failed animation finished.
	Animator.AnimatorListener failAnimatorListener = new Animator.AnimatorListener()
	{
		@Override
		public void onAnimationStart(Animator animation) {
			return;
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			return;
		}

		@Override
		public void onAnimationEnd(Animator animation)
		{
			// Only the first group's title fall animator carries this listener, so the error page
			// opens once, when that fall ends. If that animator is null because there was no room
			// to fall, the first group starts the error page directly instead.
			errorPageGroup.start();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			return;
		}
	};	

	/**
	 * Holds one row's three texts, each with a looping sweep animator and a fall animator. Any of
	 * these animators may be null when its view is missing or there is no room to fall, so every
	 * use is null-checked.
	 */
	private class LessonGroup
	{
		private GradientView lessonTitle = null;
		private GradientView lessonName = null;
		private GradientView lessonDesc = null;
		private ObjectAnimator lessonTitleLoadingAnimator = null;
		private ObjectAnimator lessonNameLoadingAnimator = null;
		private ObjectAnimator lessonDescLoadingAnimator = null;
		private ObjectAnimator lessonTitleFailAnimator = null;
		private ObjectAnimator lessonNameFailAnimator = null;
		private ObjectAnimator lessonDescFailAnimator = null;
		
		public LessonGroup(GradientView textOne, GradientView textTwo, GradientView textThree)
		{
			lessonTitle = textOne;
			lessonName = textTwo;
			lessonDesc = textThree;
		}
		
		public void loadingStart()
		{
			// A previous failure may have left these texts hidden, so they are shown again before
			// their sweeps restart.
			lessonTitle.setVisibility(View.VISIBLE);
			lessonTitle.resetPositionAndRotation();
			lessonName.setVisibility(View.VISIBLE);
			lessonName.resetPositionAndRotation();
			lessonDesc.setVisibility(View.VISIBLE);
			lessonDesc.resetPositionAndRotation();
			if (lessonTitleLoadingAnimator != null)
				startAnimation(lessonTitleLoadingAnimator, true);
			if (lessonNameLoadingAnimator != null)
				startAnimation(lessonNameLoadingAnimator, true);
			if (lessonDescLoadingAnimator != null)
				startAnimation(lessonDescLoadingAnimator, true);
		}

		/**
		 * This only clears the infinite repetition, so each sweep finishes its current pass and
		 * then ends on its own. For group one's title, that end reaches loadingAnimatorListener.
		 * The sweeps are not stopped here.
		 */
		public void preLoadingFailed()
		{
			if (lessonTitleLoadingAnimator != null)
				endAnimationLoop(lessonTitleLoadingAnimator);
			if (lessonNameLoadingAnimator != null)
				endAnimationLoop(lessonNameLoadingAnimator);
			if (lessonDescLoadingAnimator != null)
				endAnimationLoop(lessonDescLoadingAnimator);
		}
		
		/**
		 * Order matters: the sweeps are ended before the fall starts, so the gradient stops first.
		 * A text with no fall animator is simply hidden.
		 */
		public void loadingFailed()
		{
			//Kill all the Animation
			if (lessonTitleLoadingAnimator != null)
				endAnimation(lessonTitleLoadingAnimator);
			if (lessonNameLoadingAnimator != null)
				endAnimation(lessonNameLoadingAnimator);
			if (lessonDescLoadingAnimator != null)
				endAnimation(lessonDescLoadingAnimator);
			//Start the fail Animation
			if (lessonTitleFailAnimator != null)
				startAnimation(lessonTitleFailAnimator, false);
			else
			{
				lessonTitle.setVisibility(View.INVISIBLE);
				if (this == lessonGroupOne)
					errorPageGroup.start();
			}
			if (lessonNameFailAnimator != null)
				startAnimation(lessonNameFailAnimator, false);
			else
				lessonName.setVisibility(View.INVISIBLE);
			if (lessonDescFailAnimator != null)
				startAnimation(lessonDescFailAnimator, false);
			else
				lessonDesc.setVisibility(View.INVISIBLE);
		}

		public void initAnimator()
		{
			// initLoadingAnimator also starts each sweep, so rows animate from the first layout
			// onward even before any loadingStart call.
			lessonTitleLoadingAnimator = initLoadingAnimator(LoadingPageLayout.this, lessonTitle);
			lessonNameLoadingAnimator = initLoadingAnimator(LoadingPageLayout.this, lessonName);
			lessonDescLoadingAnimator = initLoadingAnimator(LoadingPageLayout.this, lessonDesc);
			
			int parentWidth = LoadingPageLayout.this.getWidth();
			int lessonTitleXOff = lessonTitle.getLeft();
			int lessonTitleWidth = lessonTitle.getWidth();
			int lessonTitleCollapseXOff = lessonTitle.getCollapseXOff();
			int lessonNameWidth = lessonName.getWidth();
			int lessonNameCollapseXOff = lessonName.getCollapseXOff();
			int lessonDescWidth = lessonDesc.getWidth();
			int lessonDescCollapseXOff = lessonDesc.getCollapseXOff();
			// The parent width, minus the title's left margin taken on both sides, is split into
			// three equal slots. Each fall offset is a slot centre, minus half the text width,
			// plus getCollapseXOff: the name uses the first slot, the description the second and
			// the title the third. Example: parent 960 and title left 30 give slots of 300. With
			// widths of 100 and collapse offsets of 0, the title gets 150 + 600 - 50 = 700, the
			// name 150 - 50 = 100 and the description 300 + 150 - 50 = 400.
			int availableWidth = (parentWidth - lessonTitleXOff*2)/3;
			lessonTitleFailAnimator = initFailAnimator(lessonTitle, availableWidth/2 + availableWidth*2 - lessonTitleWidth/2 + lessonTitleCollapseXOff);
			lessonNameFailAnimator = initFailAnimator(lessonName, availableWidth/2 - lessonNameWidth /2 + lessonNameCollapseXOff);
			lessonDescFailAnimator = initFailAnimator(lessonDesc, availableWidth + availableWidth/2 - lessonDescWidth/2 + lessonDescCollapseXOff);
			return;
		}

		/**
		 * Listeners are removed before cancel because cancel reports an end to them, which would
		 * otherwise run loadingAnimatorListener on a row being torn down. The fall animators are
		 * only detached and dropped, not cancelled.
		 */
		public void removeAnimatorListeners()
		{
			if (lessonTitleLoadingAnimator != null)
			{
				lessonTitleLoadingAnimator.removeAllListeners();
				lessonTitleLoadingAnimator.cancel();
				lessonTitleLoadingAnimator = null;
			}
			if (lessonNameLoadingAnimator != null)
			{
				lessonNameLoadingAnimator.removeAllListeners();
				lessonNameLoadingAnimator.cancel();
				lessonNameLoadingAnimator = null;
			}
			if (lessonDescLoadingAnimator != null)
			{
				lessonDescLoadingAnimator.removeAllListeners();
				lessonDescLoadingAnimator.cancel();
				lessonDescLoadingAnimator = null;
			}
			if (lessonTitleFailAnimator != null)
			{
				lessonTitleFailAnimator.removeAllListeners();
				lessonTitleFailAnimator = null;
			}
			if (lessonNameFailAnimator != null)
			{
				lessonNameFailAnimator.removeAllListeners();
				lessonNameFailAnimator = null;
			}
			if (lessonDescFailAnimator != null)
			{
				lessonDescFailAnimator.removeAllListeners();
				lessonDescFailAnimator = null;
			}
		}

		/**
		 * Both setters touch only the title animator, so the page listeners fire once per event of
		 * that one animator rather than once per text.
		 */
		public void setLoadingAnimatorListener(Animator.AnimatorListener listener)
		{
			if (lessonTitleLoadingAnimator != null)
				lessonTitleLoadingAnimator.addListener(listener);
		}

		public void setFailAnimatorListener(Animator.AnimatorListener listener)
		{
			if (lessonTitleFailAnimator != null)
				lessonTitleFailAnimator.addListener(listener);

		}
	}
	

	
	/**
	 * Builds, without starting, a 500 ms accelerating fall. It shifts the text by endX, drops it
	 * until its bottom sits above the try-again area, and rotates it from 0 to its getAnimRotation
	 * value about its centre.
	 */
	private ObjectAnimator initFailAnimator(GradientView text, float endX)
	{
		if (text == null)
			return null;
		
		//Set Animation Pivot point
		text.setPivotX(text.getWidth()/2);
		text.setPivotY(text.getHeight()/2);
		float startRotation = text.getAnimRotation();
		
		final int container_height = this.getHeight();
		final int course_overview_loading_failed_extra = getContext().getResources().getDimensionPixelSize(R.dimen.course_overview_loading_failed_extra);
		final int top = text.getTop();
		final int textHeight = text.getHeight();
		// The try-again layout is looked up among this layout's descendants. Its height and
		// margins only hold real values after it has been laid out.
		final RelativeLayout tryAgainButtonLayout =  (RelativeLayout)findViewById(R.id.tryAgainButtonLayout);
		final int tryAgainButtonHeight = tryAgainButtonLayout.getHeight();
		final RelativeLayout.LayoutParams tryAgainButtonLayoutParams = (LayoutParams) tryAgainButtonLayout.getLayoutParams();
		// endY is the vertical space left under the text once the button, its margins and an extra
		// reserved dimension are subtracted. Example: container 1000, top 200, text height 40,
		// button 100, margins 20 and 20, and extra 20 give 1000 - 200 - 40 - 100 - 20 - 20 - 20 =
		// 600.
		float endY = container_height - top - textHeight - tryAgainButtonHeight - tryAgainButtonLayoutParams.topMargin - tryAgainButtonLayoutParams.bottomMargin - course_overview_loading_failed_extra;
		//No room to fall, skip the fail animation
		if (endY <= 0)
			return null;
		
		ObjectAnimator animator = ObjectAnimator
				.ofPropertyValuesHolder(text,
						PropertyValuesHolder.ofFloat("translationX", ANIMATION_SCALE_Y_START, endX),
						PropertyValuesHolder.ofFloat("translationY", ANIMATION_SCALE_Y_START, endY),
						PropertyValuesHolder.ofFloat("rotation", ANIMATION_SCALE_Y_START, startRotation) 
						).setDuration(FAIL_ANIMATION_DEFAULT_DURATION);
		animator.setInterpolator(new AccelerateInterpolator());

		return animator;
	}

	/**
	 * These static helpers are shared with LoadingTitleLayout, which calls startAnimation,
	 * endAnimation and initLoadingAnimator.
	 */
	public static void startAnimation(ObjectAnimator animator, boolean loop)
	{
		animator.start();
	}
	
	/**
	 * end jumps the animator to its final values and reports an end to its listeners; this stops
	 * even an infinitely repeating sweep.
	 */
	public static void endAnimation(ObjectAnimator animator)
	{
		animator.end();
	}

	private void endAnimationLoop(ObjectAnimator animator)
	{
		if (animator.getRepeatCount() == ObjectAnimator.INFINITE)
			animator.setRepeatCount(0);
	}

	/**
	 * Builds and immediately starts an endless 2000 ms sweep of the text's gradientCenterX. Its
	 * start and end values come from the text's on-screen position and width. Auto-cancel makes a
	 * newly started sweep cancel any running one on the same text and property, so rebuilding an
	 * animator does not leave two sweeps running.
	 */
	public static ObjectAnimator initLoadingAnimator(View container, GradientView text)
	{
		if (text == null)
			return null;
		
		ObjectAnimator animator = ObjectAnimator
				.ofPropertyValuesHolder(text,
						PropertyValuesHolder
								.ofFloat("gradientCenterX", getAnimationStartValue(text), getAnimationEndValue(container, text)))
				.setDuration(ANIMATION_DEFAULT_DURATION);
		animator.setRepeatMode(ObjectAnimator.RESTART);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setAutoCancel(true);

		startAnimation(animator, true);

		return animator;
	}

	private static float getAnimationStartValue(GradientView text)
	{
		int[] temp = new int[2];
		text.getLocationOnScreen(temp);
		// The start value is the text's screen x measured in text widths, negated, plus
		// ANIMATION_START_VALUE. Example: x 100 and width 200 give 0 - 0.5 - 2 = -2.5.
		float ret = ANIMATION_SCALE_Y_START - temp[0]/(float)(text.getRight() - text.getLeft())
				+ ANIMATION_START_VALUE;
		return ret;
	}
	
	private static float getAnimationEndValue(View container, GradientView text)
	{
		int[] temp = new int[2];
		text.getLocationOnScreen(temp);
		int textWidth = text.getRight() - text.getLeft();
		// The end value is ANIMATION_END_VALUE plus the distance from the text's right edge to
		// half the container width, in text widths. The halving is integer division. Example:
		// container 1080, x 100 and width 200 give 3 + (540 - 200 - 100) / 200 = 4.2.
		return ANIMATION_END_VALUE + (container.getMeasuredWidth()/2 - textWidth - temp[0])/(float)textWidth;
	}
	
	public LoadingPageLayout(Context context) {
		this(context, null);
	}

	public LoadingPageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingPageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Claims every touch that no child handles, so taps on empty areas do not reach views beneath
	 * the loading page.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		return;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Animators need laid-out sizes and positions, so they are built on the first layout only.
		// Every row and the error page must be registered by then.
		if (!init)
			initViewHierarchy();
	}

	/**
	 * Each row starts its fall; the first row's title fall, or its fallback, then opens the error
	 * page. The slash and background are optional and are hidden only when they were set.
	 */
	public void loadingFailed()
	{
		lessonGroupOne.loadingFailed();
		lessonGroupTwo.loadingFailed();
		lessonGroupThree.loadingFailed();
		lessonGroupFour.loadingFailed();
		lessonGroupFive.loadingFailed();
		lessonGroupSix.loadingFailed();
		if (slash != null)
			slash.setVisibility(INVISIBLE);
		if (lessonBackground != null)
			lessonBackground.setVisibility(INVISIBLE);
	}

	/**
	 * Reverses loadingFailed: it shows the optional slash and background, restarts every row, and
	 * then hides the error page with its scale-ins ended.
	 */
	public void loadingStart()
	{
		if (slash != null)
			slash.setVisibility(VISIBLE);
		if (lessonBackground != null)
			lessonBackground.setVisibility(VISIBLE);
		lessonGroupOne.loadingStart();
		lessonGroupTwo.loadingStart();
		lessonGroupThree.loadingStart();
		lessonGroupFour.loadingStart();
		lessonGroupFive.loadingStart();
		lessonGroupSix.loadingStart();	
		errorPageGroup.reset();	
	}

	public void onDestroy()
	{
		destroyLessonGroups();
	}
	
	/**
	 * Tears down the rows only; errorPageGroup and its animators stay in place.
	 */
	private void destroyLessonGroups()
	{
		if (lessonGroupOne != null)
		{
			lessonGroupOne.removeAnimatorListeners();
			lessonGroupOne = null;
		}
		if (lessonGroupTwo != null)
		{
			lessonGroupTwo.removeAnimatorListeners();
			lessonGroupTwo = null;
		}
		if (lessonGroupThree != null)
		{
			lessonGroupThree.removeAnimatorListeners();
			lessonGroupThree = null;
		}
		if (lessonGroupFour != null)
		{
			lessonGroupFour.removeAnimatorListeners();
			lessonGroupFour = null;
		}
		if (lessonGroupFive != null)
		{
			lessonGroupFive.removeAnimatorListeners();
			lessonGroupFive = null;
		}
		if (lessonGroupSix != null)
		{
			lessonGroupSix.removeAnimatorListeners();
			lessonGroupSix = null;
		}
	}
	
	public void setSlash(View v)
	{
		slash = v;
	}
	
	public void setLessonBackground(View v)
	{
		lessonBackground = v;
	}

	/**
	 * Builds, without starting, a 500 ms vertical scale from 0 to 1, so the view grows in from
	 * flat. ErrorPageGroup.start runs it. The view is switched to a software layer first.
	 */
	private ObjectAnimator initFadeinAnimator(RelativeLayout view)
	{
		if (view == null)
			return null;

		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ObjectAnimator animator = ObjectAnimator
				.ofPropertyValuesHolder(view,
						PropertyValuesHolder.ofFloat("scaleY", ANIMATION_SCALE_Y_START, ANIMATION_SCALE_Y_END))
				.setDuration(FADEIN_DEFAULT_DURATION);

		return animator;
	}
	
	/**
	 * Pairs the error page with its try-again button. Both start hidden and are shown together,
	 * each with its own scale-in.
	 */
	private class ErrorPageGroup
	{
		private RelativeLayout errorPage = null;
		private RelativeLayout tryAgainButtonLayout = null;
		private ObjectAnimator errorPageFadein = null;
		private ObjectAnimator tryAgainFadeIn = null;
		public ErrorPageGroup(RelativeLayout newErrorPage, RelativeLayout newTryAgainButtonLayout)
		{
			errorPage = newErrorPage;
			tryAgainButtonLayout = newTryAgainButtonLayout;
			errorPage.setVisibility(View.INVISIBLE);
			tryAgainButtonLayout.setVisibility(View.INVISIBLE);
		}
		public void initAnimator()
		{
			errorPageFadein = initFadeinAnimator(errorPage);
			tryAgainFadeIn = initFadeinAnimator(tryAgainButtonLayout);
		}
		public void start()
		{
			errorPage.setVisibility(View.VISIBLE);
			tryAgainButtonLayout.setVisibility(View.VISIBLE);
			if (errorPageFadein != null)
				startAnimation(errorPageFadein, false);
			if (tryAgainFadeIn != null)
				startAnimation(tryAgainFadeIn, false);
		}
		/**
		 * Ending the scale-ins leaves both views hidden at full scale; a later start replays each
		 * scale-in from 0.
		 */
		public void reset()
		{
			errorPage.setVisibility(View.INVISIBLE);
			tryAgainButtonLayout.setVisibility(View.INVISIBLE);
			if (errorPageFadein != null)
				endAnimation(errorPageFadein);
			if (tryAgainFadeIn != null)
				endAnimation(tryAgainFadeIn);
		}
	}

	public void initErrorPage(RelativeLayout errorPage, RelativeLayout tryAgainButtonLayout)
    {
		errorPageGroup = new ErrorPageGroup(errorPage, tryAgainButtonLayout);
    }

    public void initLessonBar(int whichBar, GradientView lessonTitle, GradientView lessonName, GradientView lessonDesc)
    {
    	// whichBar 0 to 5 selects the row; any other value is ignored and leaves that row unset.
    	switch (whichBar)
    	{
    	case 0:
    		lessonGroupOne = new LessonGroup(lessonTitle, lessonName, lessonDesc);
    		break;
    	case 1:
    		lessonGroupTwo = new LessonGroup(lessonTitle, lessonName, lessonDesc);
    		break;
    	case 2:
    		lessonGroupThree = new LessonGroup(lessonTitle, lessonName, lessonDesc);
    		break;
    	case 3:
    		lessonGroupFour = new LessonGroup(lessonTitle, lessonName, lessonDesc);
    		break;
    	case 4:
    		lessonGroupFive = new LessonGroup(lessonTitle, lessonName, lessonDesc);
    		break;
    	case 5:
    		lessonGroupSix = new LessonGroup(lessonTitle, lessonName, lessonDesc);
    		break;
    	default:
    		break;
    	}
    }

    private void initViewHierarchy()
    {
    	// Group one alone receives the page listeners, so each event is handled once for the whole
    	// page rather than once per row.
    	lessonGroupOne.initAnimator();
    	lessonGroupTwo.initAnimator();
    	lessonGroupThree.initAnimator();
    	lessonGroupFour.initAnimator();
    	lessonGroupFive.initAnimator();
    	lessonGroupSix.initAnimator();
    	errorPageGroup.initAnimator();
    	lessonGroupOne.setFailAnimatorListener(failAnimatorListener);
    	lessonGroupOne.setLoadingAnimatorListener(loadingAnimatorListener);
    	init = true;
	}

	public void initViewProperty(int newDensityDpi)
    {
		densityDpi = newDensityDpi;
    }
}
