/*
 * Callback asking the host to contact support under a given title.
 */
package com.ef.core.engage.ui.utils;

public interface ISupportHandler {
    void contactSupport(String title);
}
