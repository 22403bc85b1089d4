/*
 * Splash-screen presenter for EnglishTown. It subscribes SplashPresenter's notification handler to
 * the Otto bus and refreshes on any content update. After the base start-up handling, it looks for
 * the sign-up entry whose market matches countryCode and stores that entry's URL in signUpPath.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.ef.core.datalayer.repository.data.SignUpData;
import com.ef.core.engage.ui.screens.activity.interfaces.ISplashView;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.common.networking.DomainURLProvider.IReachabilityTestDomainURLService;
import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.execution.events.ContentUpdateEvent;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

public class EnglishTownSplashPresenter extends SplashPresenter {

    public EnglishTownSplashPresenter(ISplashView iView, Context ctx, IDomainURLService urlService, IReachabilityTestDomainURLService apiUrlService) {
        super(iView, ctx, urlService, apiUrlService);
    }

    @Subscribe
    @Override
    public void getNotificationEvent(NotificationEvent event) {
        super.getNotificationEvent(event);
    }

    @Subscribe
    public void handleContentUpdateEvent(ContentUpdateEvent event) {
        onHandleContentUpdate();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void processStartUpEvent(NotificationEvent event) {
        super.processStartUpEvent(event);
        // Only a -140 status from the SET_SUPPORT_LANGUAGES task carries the sign-up list; other
        // start-up events get the base handling alone.
        if (event.getStatus() == -140) {

            if (event.getTaskResult().getTag() == TaskConstants.SET_SUPPORT_LANGUAGES.getTaskId()) {
                List<SignUpData> signUpDataList = (List<SignUpData>) event.getTaskResult().getData();
                // A null or empty list, or an empty countryCode, leaves signUpPath as it was.
                if (signUpDataList != null && !signUpDataList.isEmpty() && !TextUtils.isEmpty(countryCode)) {
                    for (SignUpData signUpData : signUpDataList) {
                        // The match ignores case and the first one wins. For example, countryCode
                        // "de" matches a market "DE", and the return stops the search there.
                        if (signUpData.getMarket().equalsIgnoreCase(countryCode)) {
                            signUpPath = signUpData.getUrl();
                            return;
                        }

                    }
                }
            }
        }
    }
}
