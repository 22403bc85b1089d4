/*
 * Applies a language choice by passing the static BaseSettingMenuFragment.currentLanguage to the
 * presenter's switchLanguage, then disposes.
 */
package com.ef.core.engage.ui.screens.commands;

import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.BaseSettingCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;
import com.ef.core.engage.ui.screens.fragment.BaseSettingMenuFragment;

/**
 * Switch the application language to the currently selected language.
 */

public class LanguageSelectedCommand extends BaseSettingCommand implements ICommand {

    public LanguageSelectedCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        super(levelPresenter, baseActivity);
    }

    @Override
    public void execute() {
        // Whatever currentLanguage holds at execute time is used, so the selection must be stored
        // there before this command runs.
        levelPresenter.switchLanguage(BaseSettingMenuFragment.currentLanguage);
        dispose();
    }
}
