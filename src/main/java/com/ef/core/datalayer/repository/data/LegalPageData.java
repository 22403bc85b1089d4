/*
 * Holds whether a legal page is shown, whether the user must agree to it, and its URL, all fixed
 * at construction.
 */
package com.ef.core.datalayer.repository.data;

public class LegalPageData {
    boolean isVisible;
    boolean needAgree;
    String legalPageUrl;

    public LegalPageData(boolean isVisible, boolean needAgree, String legalPageUrl) {
        this.isVisible = isVisible;
        this.needAgree = needAgree;
        this.legalPageUrl = legalPageUrl;
    }

    public String getLegalPageUrl() {
        return legalPageUrl;
    }

    public boolean isNeedAgree() {
        return needAgree;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
