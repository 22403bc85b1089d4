package com.ef.engage.common.reactnative;

import com.walmartlabs.ern.container.ElectrodeMiniAppActivity;

/**
 * Hosts the onboarding mini app (the React Native carousel OnBoardingManager starts once per
 * classroom user); its slide titles arrive as the mini app's initial props.
 */
public class OnBoardingMiniAppActivity extends ElectrodeMiniAppActivity {

}
