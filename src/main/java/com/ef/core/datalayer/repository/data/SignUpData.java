/*
 * Holds a market, a blurb and a URL, set once by the constructor, which takes market first, and
 * read only through getters.
 */
package com.ef.core.datalayer.repository.data;

public class SignUpData {

    private String blurb;
    private String market;
    private String url;

    public SignUpData(String market, String blurb, String url) {
        this.market = market;
        this.blurb = blurb;
        this.url = url;
    }

    public String getBlurb() {
        return blurb;
    }

    public String getMarket() {
        return market;
    }

    public String getUrl() {
        return url;
    }

}
