/*
 * Builds a GestureDetector on the view's context, with a GestureListener that holds this builder.
 */
package com.ef.evc.classroom.main.views

import android.view.GestureDetector

internal class GestureDetectorLazy(val view : ClassroomFmView) : () -> GestureDetector {

    override fun invoke(): GestureDetector {

        return GestureDetector(view.context, GestureListener(this));
    }

}
