/*
 * Builds setting commands from an integer id. The presenter and activity come from static fields
 * set by init, so every command built between init and reset shares the same pair. buildCommand
 * returns a DummyCommand when either static is null or the id is unknown.
 */
package com.ef.core.engage.ui.screens.commands.base;

import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.ClearCourseCommand;
import com.ef.core.engage.ui.screens.commands.ContactUsCommand;
import com.ef.core.engage.ui.screens.commands.DebugActivityIdsCommand;
import com.ef.core.engage.ui.screens.commands.DeleteLocalDataCommand;
import com.ef.core.engage.ui.screens.commands.DisplayLanguageCommand;
import com.ef.core.engage.ui.screens.commands.DummyCommand;
import com.ef.core.engage.ui.screens.commands.LanguageSelectedCommand;
import com.ef.core.engage.ui.screens.commands.LogoutCommand;
import com.ef.core.engage.ui.screens.commands.SyncCommand;
import com.ef.core.engage.ui.screens.commands.UnitUnlockCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;

/**
 * Factory to create the choose the specific setting command through comparing passed command id.
 * Also we can defined the reused global presenter and base activity within this class that can be
 * used for creating the specific command.
 */

public class SettingCommands {

    /**
     * Being static, these are shared by all SettingCommands instances and stay set until reset
     * runs.
     */
    protected static LevelPresenter levelPresenter;
    protected static BaseActivity baseActivity;
    protected int commandId;

    public SettingCommands(int commandId) {
        this.commandId = commandId;
    }

    /**
     * This must be called before buildCommand, or every build falls back to DummyCommand.
     */
    public static void init(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        SettingCommands.levelPresenter = levelPresenter;
        SettingCommands.baseActivity = baseActivity;
    }

    /**
     * Commands that were already built keep their own copies of the references, so reset only
     * affects later builds.
     */
    public static void reset() {
        levelPresenter = null;
        baseActivity = null;
    }

    public ICommand buildCommand() {

        // The global presenter and the base activity is unusable
        if (null == levelPresenter || null == baseActivity) {
            // This check is needed because the concrete command constructors reject nulls through
            // Preconditions.
            return new DummyCommand();
        }

        // Each id maps to exactly one command class. For example, 3 builds
        // DebugActivityIdsCommand, while 0 or 10 falls to default.
        switch (commandId) {
            case CommandIds.CLEAR_COURSE_ID:
                return new ClearCourseCommand(levelPresenter, baseActivity);
            case CommandIds.DELETE_LOCAL_DATA_ID:
                return new DeleteLocalDataCommand(levelPresenter, baseActivity);
            case CommandIds.LOGOUT_COMMAND_ID:
                return new LogoutCommand(levelPresenter, baseActivity);
            case CommandIds.SYNC_COMMAND_ID:
                return new SyncCommand(levelPresenter, baseActivity);
            case CommandIds.DEBUG_UNIT_UNLOCK_ID:
                return new UnitUnlockCommand(levelPresenter, baseActivity);
            case CommandIds.LANGUAGE_SELECT_ID:
                return new LanguageSelectedCommand(levelPresenter, baseActivity);
            case CommandIds.CONTACT_US_ID:
                return new ContactUsCommand(levelPresenter, baseActivity);
            case CommandIds.DEBUG_ACTIVITY_IDS_ID:
                return new DebugActivityIdsCommand(levelPresenter, baseActivity);
            case CommandIds.DISPLAY_LANGUAGE_ID:
                return new DisplayLanguageCommand(levelPresenter, baseActivity);
            default:
                return new DummyCommand();
        }
    }

    /**
     * The ids are 1 through 9 with no gaps and no repeats, listed out of numeric order. A new id
     * needs its own case above, or it yields DummyCommand.
     */
    public static class CommandIds {

        public static final int CLEAR_COURSE_ID = 1;
        public static final int DEBUG_ACTIVITY_IDS_ID = 3;
        public static final int DELETE_LOCAL_DATA_ID = 4;
        public static final int SYNC_COMMAND_ID = 7;
        public static final int CONTACT_US_ID = 2;
        public static final int DISPLAY_LANGUAGE_ID = 5;
        public static final int LOGOUT_COMMAND_ID = 6;
        public static final int DEBUG_UNIT_UNLOCK_ID = 8;
        public static final int LANGUAGE_SELECT_ID = 9;
    }
}
