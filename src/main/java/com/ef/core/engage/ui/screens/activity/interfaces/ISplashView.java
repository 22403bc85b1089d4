/*
 * Adds to the base view the startup outcomes a splash screen reacts to, including language-init
 * and reachability failures.
 */
package com.ef.core.engage.ui.screens.activity.interfaces;

import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;

public interface ISplashView extends IBaseView {

    void onStartupSuccess();

    void onStartupNoSync();

    void onStartupDirectly();

    void onStartupFail();

    void onInitLanguageFail();

    void onReachableTestFail();
}
