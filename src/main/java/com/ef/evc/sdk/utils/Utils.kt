/*
 * Small helpers: one ensures a URL ends with a slash, so "a/b" becomes "a/b/" while "a/b/" is
 * unchanged, and one deletes a file or directory tree.
 */
package com.ef.evc.sdk.utils

import java.io.File

internal object Utils {
    @JvmStatic
    fun fixBaseUrl(urlStr: String): String {
        return if (!urlStr.endsWith("/")) {
            "${urlStr}/"
        } else {
            urlStr
        }
    }


    @JvmStatic
    fun deleteRecursively(f: File) = f.deleteRecursively()

}
