package com.ef.core.engage.ui.screens.activity.interfaces;

import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;

import java.util.List;

/**
 * Home screen: the units and lessons of the active level, its loading page and the drawer.
 */
public interface ILevelView extends IBaseView {

    void updateLevelTitles(List<Integer> levelIds, List<String> levelTitles);

    /**
     * Updates the view model after a progress change, without a full rebuild of the units.
     */
    void updateModelDataByUserProgressUpdate(Object viewModel);

    void notifyChangeLanguage();

    void showLoadingPage(boolean isShow);

    void failLoadingPage();

    void showUnlockFailedDialog();

    /**
     * Names the unit and the lesson in it that is not passed yet.
     */
    void showUnpassedDialog(String unitTitle, String unPassedLesson);

    /**
     * Marks the locked unit at this index as waiting for the sync.
     */
    void showSyncStatusFor(int unitIndex);

    void closeDrawer();

    /**
     * Indexes of the units whose download progress changed, so only those are redrawn.
     */
    void refreshViewForDownloadProgress(List<Integer> unitIndexes);

    void resetPosition();

    void scrollToGroup(int groupNumber);

    void refreshViewPagerTitle();

    void refreshWebView();
}
