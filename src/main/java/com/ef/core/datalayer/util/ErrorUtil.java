/*
 * Turns a failed ServiceResponse into an ErrorObject by reading the error code and, when present,
 * the error metadata, then feeding every value into ErrorObject.Builder. Token, session and
 * current domain come from the caller and pass through unchanged.
 */
package com.ef.core.datalayer.util;

import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.efekta.baas.retrofit.model.response.ErrorMetaDataDTO;
import com.ef.efekta.baas.retrofit.model.response.ServiceResponse;

public class ErrorUtil {
    public ErrorObject getErrorMessage(ServiceResponse response) {
        // Short form for callers with no token, session or domain; all three reach the builder as
        // null.
        return this.getErrorMessage(response, (String)null, (String)null, (String)null);
    }

    public ErrorObject getErrorMessage(ServiceResponse response, String token, String session, String currentDomain) {
        // Defaults used when the response has no metadata: empty title, message and client action,
        // and null download and package values.
        String startupTitle = "";
        String startupMessage = "";
        String correctDownloadUrl = null;
        String apkUrl = null;
        String apkMd5 = null;
        String pkgName = null;
        String clientAction = "";
        ErrorMetaDataDTO errorMetaData = response.getErrorMetaData();
        if(errorMetaData != null) {
            startupTitle = errorMetaData.getStartupTitle();
            startupMessage = errorMetaData.getStartupMessage();
            correctDownloadUrl = errorMetaData.getCorrectDownloadURL();
            apkUrl = errorMetaData.getCorrectDownloadApkUrl();
            apkMd5 = errorMetaData.getCorrectDownloadApkMd5();
            pkgName = errorMetaData.getCorrectDownloadApkPackageName();
            clientAction = errorMetaData.getClientAction();
        }

        ErrorObject.Builder builder = new ErrorObject.Builder();
        builder.setCode(response.getErrorCode()).setMsgHeader(startupTitle).setMsgDetail(startupMessage).setMarketUrl(correctDownloadUrl).setApkUrl(apkUrl).setApkMd5(apkMd5).setPkgName(pkgName).setClientAction(clientAction).setToken(token).setSession(session).setCurrentDomain(currentDomain);
        return builder.build();
    }
}
