package com.ef.core.engage.ui.screens.activity;

import com.ef.core.engage.ui.presenters.EnglishTownModulePresenter;

/**
 * The module screen (ACTION_VIEW_MODULE) with this flavour's module presenter.
 */
public class EnglishTownModuleActivity extends ModuleActivity<EnglishTownModulePresenter> {

    @Override
    public EnglishTownModulePresenter createPresenter() {
        // createPresenter runs inside BaseActivity.createView, so unitId, lessonId and moduleId
        // must already be set by then.
        return new EnglishTownModulePresenter(this, this, unitId, lessonId, moduleId);
    }
}
