package com.ef.evc.classroom.common

import android.content.Context
import android.view.View

/**
 * Visible means View.VISIBLE; setting false hides the view with View.GONE.
 */
var View.itIsVisible: Boolean
    get() = visibility == View.VISIBLE
    /**
     * JvmName avoids a JVM signature clash with the setItIsVisible function that this setter
     * delegates to.
     */
    @JvmName("updateItIsVisible")
    set(value) {
        setItIsVisible(value)
    }

fun View.setItIsVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The dimension in pixels, or the fallback in dp converted to pixels when the resource is missing.
 */
fun Context.getActualDimensionPxSize(dimenRes: Int, defaultDp: Int): Int =
    try {
        // Any lookup failure, such as Resources.NotFoundException, falls back to the dp value.
        resources.getDimensionPixelSize(dimenRes)
    } catch (e: Exception) {
        Utils.dpToPixels(this, defaultDp)
    }
