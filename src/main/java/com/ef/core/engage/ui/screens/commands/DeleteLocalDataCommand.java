package com.ef.core.engage.ui.screens.commands;

import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.BaseSettingCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

/**
 * Handle the user click event on the delete local data item and display the confirm dialog to let
 * user to confirm the delete local resources action. Also we define "deleteLocalProgressCallback"
 * to be triggered when user confirmed the action.
 */
public class DeleteLocalDataCommand extends BaseSettingCommand implements ICommand {

    /**
     * A single callback instance is created per command. It is an inner class, so it reads
     * levelPresenter from this command at click time.
     */
    private DeleteLocalProgressCallback deleteLocalProgressCallback = new DeleteLocalProgressCallback();

    public DeleteLocalDataCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        super(levelPresenter, baseActivity);
    }

    @Override
    public void execute() {

        // The empty string is passed as the dialog title, and the callback fires only after the
        // user chooses.
        baseActivity.showAlertDialogTwoButtons(
                "",
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_DELETE_COURSE_CONTENT_BODY),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_OK),
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CANCEL_BUTTON),
                deleteLocalProgressCallback);
    }

    public class DeleteLocalProgressCallback extends MaterialDialog.ButtonCallback {

        @Override
        public void onPositive(MaterialDialog dialog) {
            // dispose() is called only on confirm, and onNegative leaves the references in place,
            // so a cancelled command keeps the activity reachable.
            levelPresenter.deleteLocalProgress();
            dispose();
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
        }
    }
}
