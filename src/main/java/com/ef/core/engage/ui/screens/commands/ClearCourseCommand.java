package com.ef.core.engage.ui.screens.commands;

import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.BaseSettingCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;

/**
 * Debug item "clear course": deletes the downloaded content of the enrolled course, keeping the
 * progress.
 */
public class ClearCourseCommand extends BaseSettingCommand implements ICommand {

    public ClearCourseCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        super(levelPresenter, baseActivity);
    }

    @Override
    public void execute() {
        // Only downloaded files are deleted; progress is kept.
        levelPresenter.deleteDownloadedFiles();
        // Disposed right after the presenter call, like the other setting commands here.
        dispose();
    }
}
