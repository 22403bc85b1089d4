package com.ef.core.engage.ui.screens.components;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ef.core.engage.databinding.LoadingPageBinding;
import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

/**
 * The loading page of the home screen (layout loading_page) laid over the unit pages while a
 * level loads: placeholder lessons sweep while loading, fall down when loading failed and give way
 * to the error page with its "try again" button.
 */
public class LoadingPageComponent {

    private final ActionBarWrapper actionBarWrapper;
    private final LevelPresenter presenter;
    private LoadingPageBinding binding;
    private boolean loadingPageShow;

    public LoadingPageComponent(Activity activity, ActionBarWrapper actionBarWrapper, ViewGroup unitGroup,
                                LevelPresenter presenter) {
        this.actionBarWrapper = actionBarWrapper;
        this.presenter = presenter;

        // The page is inflated detached, then added last with MATCH_PARENT on both sides. It
        // therefore fills the unit group and draws over the unit pages added before it.
        binding = LoadingPageBinding.inflate(LayoutInflater.from(activity), unitGroup, false);
        unitGroup.addView(binding.getRoot(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        binding.loadingPage.initViewProperty(activity.getResources().getDisplayMetrics().densityDpi);
        // Six placeholder bars, indexes 0 to 5. Each index gets its own title, name and
        // description views from the layout.
        binding.loadingPage.initLessonBar(0, binding.lessonTitleOne, binding.lessonNameOne, binding.lessonDescOne);
        binding.loadingPage.initLessonBar(1, binding.lessonTitleTwo, binding.lessonNameTwo, binding.lessonDescTwo);
        binding.loadingPage.initLessonBar(2, binding.lessonTitleThree, binding.lessonNameThree, binding.lessonDescThree);
        binding.loadingPage.initLessonBar(3, binding.lessonTitleFour, binding.lessonNameFour, binding.lessonDescFour);
        binding.loadingPage.initLessonBar(4, binding.lessonTitleFive, binding.lessonNameFive, binding.lessonDescFive);
        binding.loadingPage.initLessonBar(5, binding.lessonTitleSix, binding.lessonNameSix, binding.lessonDescSix);
        // The error page and its button are handed to the loading view, which opens them when
        // loadingFailed runs.
        binding.loadingPage.initErrorPage(binding.errorPage, binding.tryAgainButtonLayout);
        binding.loadingPage.setSlash(binding.slashOne);
        binding.loadingPage.setLessonBackground(binding.lessonsBackground);

        binding.errorTitle.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OOPS));
        binding.errorBody.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_ERROR_OCCURRED));
        binding.errorDescription.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NETWORK_PROBLEM_MSG));
        binding.tryAgainButton.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_BUTTON_TRY_AGAIN));
        // The button only asks the presenter to try again. This component does not hide the page
        // itself; that waits for showLoadingPage or showFailPage.
        binding.tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingPageComponent.this.presenter.tryAgain();
            }
        });
    }

    /**
     * True while either the sweep or the fail page is up.
     */
    public boolean isLoadingPageShow() {
        return loadingPageShow;
    }

    /**
     * Shows the loading page with its sweep, or removes it; the level title in the action bar is
     * hidden while it shows.
     */
    public void showLoadingPage(boolean isShow) {
        // After onDestroy the binding is null, so later calls do nothing.
        if (binding == null) {
            return;
        }
        loadingPageShow = isShow;
        // The level title is hidden exactly while the page shows, and comes back when it is
        // removed.
        actionBarWrapper.showCustomTitle(!isShow);
        if (isShow) {
            binding.getRoot().setVisibility(View.VISIBLE);
            binding.loadingPage.loadingStart();
        } else {
            binding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Loading failed: the placeholders fall and the error page opens, offering to try again.
     */
    public void showFailPage() {
        if (binding == null) {
            return;
        }
        // The fail page counts as showing, so isLoadingPageShow stays true until
        // showLoadingPage(false). The action bar title is left as it is.
        loadingPageShow = true;
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.loadingPage.loadingFailed();
    }

    public void onDestroy() {
        // The binding is dropped after the loading view is destroyed, so every later show call
        // returns early.
        if (binding != null) {
            binding.loadingPage.onDestroy();
            binding = null;
        }
    }
}
