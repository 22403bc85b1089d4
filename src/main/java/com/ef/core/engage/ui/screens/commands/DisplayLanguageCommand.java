/*
 * Opens the language picker screen for a result, passing it a translated title, the language names
 * and the index of the current language. All of these come from static state on
 * BaseSettingMenuFragment. The picker's answer arrives later in baseActivity's onActivityResult
 * under this command's request code, and the command is disposed right after the launch.
 */
package com.ef.core.engage.ui.screens.commands;

import android.content.Intent;

import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.screens.activity.PreferenceLanguageActivity;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.commands.base.BaseSettingCommand;
import com.ef.core.engage.ui.screens.commands.interfaces.ICommand;
import com.ef.core.engage.ui.screens.fragment.BaseSettingMenuFragment;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

/**
 * Handle the user click event on the display language item and start the
 * {@link PreferenceLanguageActivity} activity to let user to change the language
 * setting.
 */

public class DisplayLanguageCommand extends BaseSettingCommand implements ICommand {

    public DisplayLanguageCommand(LevelPresenter levelPresenter, BaseActivity baseActivity) {
        super(levelPresenter, baseActivity);
    }

    @Override
    public void execute() {
        Intent i = new Intent(baseActivity, PreferenceLanguageActivity.class);
        // The extra keys "title", "languages" and "index" must match the keys
        // PreferenceLanguageActivity reads.
        i.putExtra("title", Utils.getStaticTranslation(ApplicationBlurbs.BLURB_SET_LANGUAGE));
        i.putStringArrayListExtra("languages", BaseSettingMenuFragment.languageNameList);
        i.putExtra("index", BaseSettingMenuFragment.getPreLanguageIndex());
        // The activity that receives the result tells this request apart by this exact code, so
        // the two values must stay equal.
        baseActivity.startActivityForResult(i, 65281);
        dispose();
    }
}
