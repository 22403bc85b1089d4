/*
 * Immutable error description built through the nested Builder: callers set any subset of fields,
 * build copies them into final fields, and the getters expose them. Besides a code and a message
 * header and detail, it holds download, package, token, session and domain values that travel with
 * an error. getDomainURI derives a host from the stored domain text.
 */
package com.ef.core.datalayer.exception;

import android.net.Uri;

public class ErrorObject {
    private final int code;
    private final String msgHeader;
    private final String msgDetail;
    private final String marketUrl;
    private final String apkUrl;
    private final String apkMd5;
    private final String token;
    private final String session;
    private final String pkgName;
    private final String clientAction;
    private final String currentDomain;

    public String getApkMd5() {
        return apkMd5;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getClientAction() {
        return clientAction;
    }

    public int getCode() {
        return code;
    }

    public String getCurrentDomain() {
        return currentDomain;
    }

    public String getDomainURI() {
        Uri uri = Uri.parse(currentDomain);
        return uri.getHost();
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public String getMsgHeader() {
        return msgHeader;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSession() {
        return session;
    }

    public String getToken() {
        return token;
    }


    /**
     * Lists every field for logging or debugging; currentDomain is printed under the label
     * currentHost.
     */
    @Override
    public String toString() {
        return "ErrorObject{" +
                "code=" + code +
                ", msgHeader='" + msgHeader + '\'' +
                ", msgDetail='" + msgDetail + '\'' +
                ", marketUrl='" + marketUrl + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", apkMd5='" + apkMd5 + '\'' +
                ", token='" + token + '\'' +
                ", session='" + session + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", clientAction='" + clientAction + '\'' +
                ", currentHost='" + currentDomain + '\'' +
                '}';
    }

    /**
     * Private, so instances come only from Builder.build. Values are copied once, so later builder
     * changes do not reach an object that is already built.
     */
    private ErrorObject(Builder builder) {
        this.code = builder.code;
        this.msgHeader = builder.msgHeader;
        this.msgDetail = builder.msgDetail;
        this.marketUrl = builder.marketUrl;
        this.apkUrl = builder.apkUrl;
        this.apkMd5 = builder.apkMd5;
        this.pkgName = builder.pkgName;
        this.clientAction = builder.clientAction;
        this.token = builder.token;
        this.session = builder.session;
        this.currentDomain = builder.currentDomain;
    }

    /**
     * Mutable collector of field values; any field never set stays null, and code stays 0.
     */
    public static class Builder {
        private int code;
        private String msgHeader;
        private String msgDetail;
        private String marketUrl;
        private String apkUrl;
        private String apkMd5;
        private String token;
        private String session;
        private String pkgName;
        private String clientAction;
        private String currentDomain;

        /**
         * Each call creates a new ErrorObject from the current values, so one builder can produce
         * several objects.
         */
        public ErrorObject build() {
            return new ErrorObject(this);
        }

        /**
         * Every setter returns this so calls can be chained, as in new
         * Builder().setCode(c).setMsgHeader(h).build().
         */
        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMsgHeader(String msgHeader) {
            this.msgHeader = msgHeader;
            return this;
        }

        public Builder setMsgDetail(String msgDetail) {
            this.msgDetail = msgDetail;
            return this;
        }

        public Builder setMarketUrl(String marketUrl) {
            this.marketUrl = marketUrl;
            return this;
        }

        public Builder setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder setApkMd5(String apkMd5) {
            this.apkMd5 = apkMd5;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setSession(String session) {
            this.session = session;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder setClientAction(String clientAction) {
            this.clientAction = clientAction;
            return this;
        }

        /**
         * Stores the raw domain text; it is parsed only when getDomainURI is called, so malformed
         * text is not rejected here.
         */
        public Builder setCurrentDomain(String currentDomain) {
            this.currentDomain = currentDomain;
            return this;
        }


    }
}
