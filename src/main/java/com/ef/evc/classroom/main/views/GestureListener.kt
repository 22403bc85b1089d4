package com.ef.evc.classroom.main.views

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Hands taps on the video to the classroom view, which decides what a tap or double tap does.
 */
internal class GestureListener(private val factory: GestureDetectorLazy) : GestureDetector.SimpleOnGestureListener() {

    /**
     * The view's return value tells the detector whether the tap was consumed.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean = factory.view.onSingleTapConfirmed(e)

    override fun onDoubleTap(e: MotionEvent): Boolean = factory.view.onDoubleTap(e)
}
