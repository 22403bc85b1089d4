package com.ef.core.engage.ui.screens.activity.interfaces;

import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;
import com.ef.core.engage.ui.viewmodels.ActivityViewModel;

/**
 * Module screen: plays the module's activities one by one and shows score and stars.
 */
public interface IModuleView extends IBaseView {

    void enableStartModule(boolean enabled);

    /**
     * The module ended with this score and stars; from review mode the screen just closes.
     */
    void endActivityData(int score, int starNum, boolean fromReviewMode);

    boolean isShowingPopupWindow();

    boolean isShowingStoryLine();

    /**
     * Shows the quitting popup with this tip and this star count.
     */
    void showQuittingPopWindow(String tipText, int starNum);

    /**
     * Shows the activity template of this activity.
     */
    void updateActivityData(ActivityViewModel activityViewModel);

    /**
     * Progress through the module's questions.
     */
    void updateQuestionProgress(int questionProgress);

    void updateScoreNum(int score, int starNum);
}
