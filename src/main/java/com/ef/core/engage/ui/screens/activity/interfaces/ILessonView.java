package com.ef.core.engage.ui.screens.activity.interfaces;

import com.ef.core.engage.execution.constants.ItemPendingStatus;
import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;
import com.ef.core.engage.ui.viewmodels.LessonViewModel;

import java.util.Map;

/**
 * Lesson overview screen: its module grid and the lesson status.
 */
public interface ILessonView extends IBaseView {

    /**
     * Pending state of the modules whose writing task waits for feedback, keyed by module id.
     */
    void updateModuleItemStatus(Map<Integer, ItemPendingStatus> moduleStates);

    /**
     * Refreshes the lesson status and its module grid from this view model.
     */
    void updateProgressData(LessonViewModel viewModel);
}
