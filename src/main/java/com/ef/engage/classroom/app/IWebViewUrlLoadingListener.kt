/*
 * Lets the owner of a ClassroomWebView decide for each URL whether to take over navigation.
 * Returning true stops the view from loading that URL.
 */
package com.ef.engage.classroom.app

interface IWebViewUrlLoadingListener {
    fun shouldOverrideUrlLoading(url: String?): Boolean
}
