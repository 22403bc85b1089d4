/*
 * Holds the values used to open the classroom web page. parseFrom fills the fields from an
 * incoming Uri, and buildParameterPath reads them to build the page's query string. The two
 * methods share state only through the mutable fields. The fields must therefore be parsed or set
 * before building. The query string also adds device, user and mode values taken from
 * ClassroomContext and Utils.
 */
package com.ef.evc.classroom.main.model

import android.net.Uri
import android.text.TextUtils
import com.ef.evc.classroom.ClassroomContext
import com.ef.evc.classroom.common.DeviceSupport
import com.ef.evc.classroom.common.Utils

data class ClassroomContainerParameter(
    var token: String? = null,
    var key: String? = null,
    var bootStrapUrl: String? = null,
    var resourcePath: String? = null,
    var loggingUrl: String? = null,
    var isSwitchClassroomMode: Boolean = false) {

    companion object {
        /**
         * Ten %s slots, filled in order by the ten arguments of buildParameterPath's format call.
         * A leading "?" makes the result a query suffix.
         */
        const val WEB_RESOURCE_FILE_INDEX_PAGE_PARAM_TEMPLATE =
            "?token=%s&accesskey=%s&brolog=dbg&bootstrap_url=%s&resource_base=%s&log_api_endpoint=%s&force_layout=%s&device_mode=%s&jwt=%s&classroom_mode=%s&evc_sdk_version=%s"
    }

    fun buildParameterPath(): String {

        // The layout is chosen from the device type: "phone" on a phone device, "tablet"
        // otherwise.
        val forceLayout = if (DeviceSupport.isPhoneDevice(ClassroomContext.getApplicationContext())) {
            "phone"
        } else {
            "tablet"
        }

        // The user's classroom mode, with "+useraction" appended when isSwitchClassroomMode is
        // true.
        val mode = "${Utils.getUserClassroomMode()}${ if( isSwitchClassroomMode ) "+useraction" else ""}"

        // Token and key are inserted as given. The URL, path, layout, model, jwt and mode values
        // pass through Uri.encode first.
        return WEB_RESOURCE_FILE_INDEX_PAGE_PARAM_TEMPLATE.format(
            token,
            key,
            Uri.encode(bootStrapUrl),
            Uri.encode(resourcePath),
            Uri.encode(loggingUrl),
            Uri.encode(forceLayout),
            Uri.encode(Utils.getModelName()),
            Uri.encode(ClassroomContext.getUserBootstrapInfo().jwtToken),
            Uri.encode(mode),
            "2.5.1".substringBefore("-")
        )

    }

    /**
     * Parses in two passes. The camel-case parameter names are read first. Each of the first four
     * fields is then read again under its alternative name, but only if it came out null or empty.
     * loggingUrl has no alternative name.
     */
    fun parseFrom(uri: Uri) {
        bootStrapUrl = Uri.decode(uri.getQueryParameter("bootstrapUrl"))
        token = Uri.decode(uri.getQueryParameter("attendanceToken"))
        key = Uri.decode(uri.getQueryParameter("accessKey"))
        resourcePath = Uri.decode(uri.getQueryParameter("resourcePath"))
        loggingUrl = Uri.decode(uri.getQueryParameter("loggingUrl"))

        if(TextUtils.isEmpty(bootStrapUrl)) {
            bootStrapUrl = Uri.decode(uri.getQueryParameter("bootstrap"))
        }

        if(TextUtils.isEmpty(token)) {
            token = Uri.decode(uri.getQueryParameter("token"))
        }

        if(TextUtils.isEmpty(key)) {
            key = Uri.decode(uri.getQueryParameter("accesskey"))
        }

        if(TextUtils.isEmpty(resourcePath)) {
            resourcePath = Uri.decode(uri.getQueryParameter("resourcepath"))
        }
    }

}
