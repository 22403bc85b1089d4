/*
 * Lazy singleton facade that delegates to the text provider held by ClassroomContext and falls
 * back to DefaultBlurbTextProvider. setCultureCode pushes the culture to both providers, so a
 * fallback lookup uses the same culture as the primary one.
 */
package com.ef.evc.classroom.localization;

import com.ef.evc.classroom.ClassroomContext;

public class TextProvider implements ITextProvider {
    private static TextProvider instance = null;

    public static TextProvider getInstance() {
        if (instance == null) {
            synchronized (TextProvider.class) {
                if (instance == null) {
                    instance = new TextProvider();
                }
            }
        }

        return instance;
    }

    @Override
    public String getString(String key) {
        String text;
        try {
            // If no provider is registered, the resulting NullPointerException, like any other
            // exception from the primary provider, routes the lookup to the default provider.
            text = ClassroomContext.getTextProvider().getString(key);
        } catch (Exception e) {
            text = DefaultBlurbTextProvider.getInstance().getString(key);
        }

        return text;
    }

    @Override
    public void setCultureCode(String cultureCode) {
        // A missing provider, which getString also tolerates, is skipped and the default provider
        // is still updated.
        if (ClassroomContext.getTextProvider() != null) {
            ClassroomContext.getTextProvider().setCultureCode(cultureCode);
        }
        // Runs unconditionally, so the fallback provider tracks the same culture as the primary
        // one.
        DefaultBlurbTextProvider.getInstance().setCultureCode(cultureCode);
    }
}
