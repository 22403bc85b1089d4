/*
 * Forwards lifecycle, network, audio and render calls from the classroom fragment to two views, an
 * FM view and a provider view. Each view is looked up in the fragment's layout and initialized on
 * its first render call. Until then, calls meant for that view do nothing through safe calls.
 * onDestroy sets a flag that stops any later binding and drops both views. A single notification
 * callback, built on first use, is shared by both views.
 */
package com.ef.evc.classroom.main

import androidx.constraintlayout.widget.ConstraintLayout
import com.ef.evc.classroom.R
import com.ef.evc.classroom.common.setItIsVisible
import com.ef.evc.classroom.logs.FMLog
import com.ef.evc.classroom.main.viewdata.ClassroomFmLayoutViewData
import com.ef.evc.classroom.main.viewdata.ClassroomProviderLayoutViewData
import com.ef.evc.classroom.main.viewdata.MediaStateCallbackViewData
import com.ef.evc.classroom.main.views.ClassroomFmView
import com.ef.evc.classroom.main.views.ClassroomProviderView
import com.ef.evc.classroom.notifications.Notification
import com.ef.evc.classroom.notifications.NotificationHandler
import com.ef.evc.classroom.notifications.NotificationManager
import com.ef.evc.classroom.rtcProviders.RtcManager
import com.ef.fmwrapper.listeners.GrabVideoFrameCallback

class ClassroomViewDelegate(
    val fragment: ClassroomMainWebFragment,
    private val notificationManager: NotificationManager,
    private val notificationHandler: NotificationHandler,
    private val mediaStateCallback: RtcManager.IMediaStateCallback,
) {

    /**
     * Stays null until the first render(ClassroomFmLayoutViewData) looks it up, so every call
     * forwarded to it before that is a no-op.
     */
    private var fmView: ClassroomFmView? = null
    private var providerView: ClassroomProviderView? = null
    /**
     * Lazy, so the callback object is created only when a view is first initialized, and both
     * views receive the same instance.
     */
    private val notificationCallbackLazy = lazy {
        object : NotificationCallBack {
            override fun removeNotificationWithNotificationId(id: String) {
                notificationManager.removeNotificationWithNotificationId(id)
            }

            override fun showNotification(notification: Notification) {
                notificationHandler.showNotification(notification)
            }
        }
    }
    /**
     * Set only by onDestroy and never cleared, so both render methods return early from then on.
     */
    private var destroyed: Boolean = false

    private fun notificationCallback() = notificationCallbackLazy.value

    fun bootstrapped(template: String?, audioChannel: String?) {
        fmView?.bootstrapped(template, audioChannel)
    }

    fun grabLocalVideoFrame(callback: GrabVideoFrameCallback) {
        fmView?.grabLocalVideoFrame(callback)
    }

    fun handleAdjustAudioVolume(raise: Boolean): Boolean {
        // Returns the FM view's answer when one is bound, and false when fmView is null.
        fmView?.handleAdjustAudioVolume(raise)?.let { return it }
        return false
    }

    fun handleMediaStateCallbackViewData(data: MediaStateCallbackViewData) {
        providerView?.handleMediaStateCallback(data)
    }

    fun onDestroy() {
        // The flag is set before the views are released, so a later render cannot look them up and
        // init them again.
        destroyed = true
        fmView?.onDestroy()
        providerView?.onDestroy()
        fmView = null
        providerView = null
    }

    fun onNetworkChanged(isWifiOnly: Boolean, isWifiActive: Boolean) {
        fmView?.onNetworkChanged(isWifiOnly, isWifiActive)
    }

    fun onPause() {
        fmView?.onPause()
        providerView?.onPause()
    }

    fun onRefresh(callback: () -> Unit) {
        // Hides both views first. The callback is passed to the FM view, and when a provider view
        // is bound it is also called here right after that view refreshes. If neither view is
        // bound, it is never called.
        setItIsVisible(visible = false)
        fmView?.onRefresh(callback)
        providerView?.let {
            it.onRefresh()
            callback()
        }
    }

    fun onResume() {
        fmView?.onResume()
        providerView?.onResume()
    }

    fun onTipsDismiss() {
        // Restores visibility on the FM view only and leaves the provider view hidden.
        setItIsVisible(visible = true, onlyForFmView = true)
    }

    fun render(data: ClassroomFmLayoutViewData) {
        if (destroyed) return
        // On first render, finds fmView inside root_view and inits it once with the bridge and
        // shared notification callbacks, then renders on every call.
        if (this.fmView == null) {
            this.fmView =
                fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.root_view)
                    .findViewById(R.id.fmView)
            fmView?.init(fragment.bridgeCallback, notificationCallback())
        }
        fmView?.render(data)
    }

    fun setItIsVisible(visible: Boolean, onlyForFmView: Boolean = false) {
        fmView?.let { it.setItIsVisible(visible) }
        if (!onlyForFmView) {
            providerView?.let { it.setItIsVisible(visible) }
        }
    }

    fun render(data: ClassroomProviderLayoutViewData) {
        if (destroyed) return
        // Binding needs rtcDataWrapper. If it is null on the first render, providerView stays null
        // and the render below does nothing, so a later call that carries the wrapper can still
        // bind.
        if (providerView == null) {
            data.rtcDataWrapper?.let { rtcDataWrapper ->
                if (rtcDataWrapper.classroomType == null) {
                    log.w(TAG, "classroomType is null")
                }
                // For example, adults_spaces selects space_container, while any other type,
                // including the null case logged above, selects evc_container.
                val containerId: Int =
                    when (rtcDataWrapper.classroomType) {
                        RtcManager.ClassroomType.adults_spaces -> R.id.space_container
                        else -> R.id.evc_container
                    }
                providerView =
                    fragment.requireView()
                        .findViewById<ConstraintLayout>(R.id.root_view)
                        .findViewById<ClassroomProviderView>(containerId)
                providerView?.init(
                    fragment.bridgeCallback,
                    notificationCallback(),
                    mediaStateCallback,
                )
            }
        }
        providerView?.render(data, fragment.requireActivity())
    }

    /**
     * Handed to both views' init methods. The instance built above sends show requests to
     * NotificationHandler and removals by id to NotificationManager.
     */
    interface NotificationCallBack {
        fun removeNotificationWithNotificationId(id: String)

        fun showNotification(notification: Notification)
    }

    companion object {
        private val log = FMLog.getInstance()
        private val TAG = ClassroomMainWebFragment.TAG
    }
}
