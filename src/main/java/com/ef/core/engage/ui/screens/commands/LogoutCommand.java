package com.ef.core.engage.ui.screens.commands;

import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.BaseSettingCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;

/**
 * Handle the user click event on the sign out item and execute logout operation
 */

public class LogoutCommand extends BaseSettingCommand implements ICommand {

    public LogoutCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        super(levelPresenter, baseActivity);
    }

    /**
     * Start the logout action.
     */
    @Override
    public void execute() {
        // The empty string is passed as the logout argument, and dispose() follows right after the
        // call is made.
        levelPresenter.logout("");
        dispose();
    }
}
