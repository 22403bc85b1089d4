/*
 * Picks the help screen for the contact-us setting and opens it. When the logged-in user is
 * flagged as new-house and the configured business unit is b2c, it opens NHHelpCenterActivity, and
 * otherwise HelpAndFeedbackActivity. The command then disposes itself, so each instance runs once.
 */
package com.ef.core.engage.ui.screens.commands;

import android.content.Intent;

import com.ef.core.engage.application.BusinessUnit;
import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.HelpAndFeedbackActivity;
import com.ef.core.engage.ui.screens.activity.NHHelpCenterActivity;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.BaseSettingCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;

/**
 * Handle the user click event on the contact us item and start the {@link HelpAndFeedbackActivity}
 * activity or {@link NHHelpCenterActivity} activity for EFEL users.
 */

public class ContactUsCommand extends BaseSettingCommand implements ICommand {

    public ContactUsCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        super(levelPresenter, baseActivity);
    }

    @Override
    public void execute() {
        Intent intent;
        // Both conditions must hold. For example, a new-house user in a non-b2c business unit
        // still gets HelpAndFeedbackActivity.
        if (isEnglishLiveNewHouseUser()) {
            intent = new Intent(baseActivity, NHHelpCenterActivity.class);
        } else {
            intent = new Intent(baseActivity, HelpAndFeedbackActivity.class);
        }
        // Disposal comes after startActivity because dispose nulls baseActivity, which both the
        // intent and this call need.
        baseActivity.startActivity(intent);
        dispose();
    }

    private boolean isEnglishLiveNewHouseUser() {

        // Reads the persisted login user through the activity's dependency container. A missing
        // login user would make this chain throw before the business-unit check runs.
        boolean isNewHouse = baseActivity.getApplicationDependencyContainer()
                .getPersistenceManager()
                .getLoginUser()
                .getIsNewHouse();
        boolean isEFEL = baseActivity.getApplicationDependencyContainer().getApplicationConfiguration().getBusinessUnit() == BusinessUnit.b2c;
        return isNewHouse && isEFEL;
    }

}
