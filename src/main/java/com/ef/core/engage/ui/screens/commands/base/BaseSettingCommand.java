/*
 * Holds the presenter and activity that every setting command needs. Both are checked for null
 * when the command is built and released by dispose.
 */
package com.ef.core.engage.ui.screens.commands.base;

import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.google.common.base.Preconditions;

public class BaseSettingCommand {

    protected LevelPresenter levelPresenter;
    protected BaseActivity baseActivity;

    public BaseSettingCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        // Guava's checkNotNull throws NullPointerException here, so a command never starts out
        // with a null reference.
        Preconditions.checkNotNull(levelPresenter);
        Preconditions.checkNotNull(baseActivity);

        this.levelPresenter = levelPresenter;
        this.baseActivity = baseActivity;
    }

    /**
     * After this call both fields are null, so any later use of them in the same instance throws.
     * Subclasses call it last.
     */
    public void dispose() {
        this.levelPresenter = null;
        this.baseActivity = null;
    }
}
