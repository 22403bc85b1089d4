package com.ef.core.engage.ui.screens.commands;

import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.BaseSettingCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;
import com.ef.core.engage.ui.screens.fragment.BaseSettingMenuFragment;

/**
 * Debug item "unlock units": switches the debug unlock of every unit on or off and redraws the
 * units.
 */
public class UnitUnlockCommand extends BaseSettingCommand implements ICommand {

    public UnitUnlockCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        super(levelPresenter, baseActivity);
    }

    @Override
    public void execute() {
        // A static flag, so the toggle is shared by every screen and lasts until flipped again or
        // the process ends.
        BaseSettingMenuFragment.debugUnlock = !BaseSettingMenuFragment.debugUnlock;
        // Redraws so the units show the new lock state.
        baseActivity.refreshView();
        dispose();
    }
}
