package com.ef.core.engage.ui.screens.commands;

import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.BaseSettingCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;

/**
 * The "sync now" item: runs again the sync that failed last (progress or user context).
 */
public class SyncCommand extends BaseSettingCommand implements ICommand {

    public SyncCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        super(levelPresenter, baseActivity);
    }

    @Override
    public void execute() {
        // Disposed right after the resync is started, like the other setting commands here.
        levelPresenter.doResync();
        dispose();
    }
}
