/*
 * Static product settings and factories that the application uses to build product-specific parts:
 * the product name and id, category ids, the push service, the provider module handed to
 * DomainProvider, and the logging service. Every factory call returns a new object.
 */
package com.ef.core.engage.application;

import android.content.Context;

import com.ef.core.engage.execution.modules.EnglishTownProviderModule;
import com.ef.core.engage.logging.CrashlyticsService;
import com.ef.core.engage.pushnotification.MarketingCloudPushService;
import com.ef.core.engage.pushnotification.PushService;
import com.ef.engage.common.logging.ILoggingService;

public final class ProductConfig {

    public static final String PRODUCT_NAME = "englishtown";
    public static final int PRODUCT_ID = 1;

    public static final int CR_SUGGESTION_CATEGORY_ID = 127;
    public static final int CR_SUGGESTION_SUBCATEGORY_ID = 951;
    public static final int CR_CATEGORY_ID = 200;
    public static final int CR_SUBCATEGORY_ID = 2169;

    /**
     * Creates a new push service on every call and runs its createInstance with the given context
     * before returning it.
     */
    public static PushService getPushNotificationService(Context mContext) {
        MarketingCloudPushService pushService = new MarketingCloudPushService();
        pushService.createInstance(mContext);

        return pushService;
    }

    /**
     * Returned as Object because DomainProvider takes the module in that form.
     */
    public static Object getProviderModule() {
        return new EnglishTownProviderModule();
    }

    public static ILoggingService getLoggingService() {
        return new CrashlyticsService();
    }

    /**
     * Passed to the DomainProvider constructor, which is given true for this product.
     */
    public static boolean isDefaultEventProcessingEnabled() {
        return true;
    }

}
