/*
 * Login-screen presenter for EnglishTown. It subscribes LoginPresenter's notification handler to
 * the Otto bus and answers every content update with the inherited onHandleContentUpdate.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;

import com.ef.core.engage.ui.screens.activity.interfaces.ILoginView;
import com.ef.engage.domainlayer.execution.events.ContentUpdateEvent;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.squareup.otto.Subscribe;

public class EnglishTownLoginPresenter extends LoginPresenter {

    public EnglishTownLoginPresenter(ILoginView iView, Context ctx) {
        super(iView, ctx);
    }

    @Subscribe
    @Override
    public void getNotificationEvent(NotificationEvent event) {
        super.getNotificationEvent(event);
    }

    @Subscribe
    public void handleContentUpdateEvent(ContentUpdateEvent event) {
        // The event is ignored; any content update triggers the same refresh.
        onHandleContentUpdate();
    }
}
