/*
 * Contract the writing fragment relies on to bind a view model, receive navigation events, relay
 * pause and resume, and clear an answer.
 */
package com.ef.core.engage.ui.screens.widget;

import com.ef.core.engage.listeners.NavigationActionListener;
import com.ef.core.engage.ui.viewmodels.AbstractWritingViewModel;

public interface AbstractWritingContainer <T extends AbstractWritingViewModel> {
    void bindModel(T viewModel);


    void setNavigationActionListener(NavigationActionListener listener);

    void onInstructionDismiss();

    void onPause();

    void onResume();

    void clearWritingAnswer();

}
