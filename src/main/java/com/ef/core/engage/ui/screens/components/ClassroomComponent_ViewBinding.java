/*
 * Fills ClassroomComponent's two view fields by id from a source view and clears them again on
 * unbind. The one-argument constructor searches the component itself; a missing id or wrong view
 * type makes findRequiredViewAsType fail during construction.
 */
package com.ef.core.engage.ui.screens.components;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.widget.webview.BookingWebView;

public class ClassroomComponent_ViewBinding implements Unbinder {
    private ClassroomComponent target;

    @UiThread
    public ClassroomComponent_ViewBinding(ClassroomComponent target) {
        this(target, target);
    }

    @UiThread
    public ClassroomComponent_ViewBinding(ClassroomComponent target, View source) {
        this.target = target;
        target.classroomView = Utils.findRequiredViewAsType(source, R.id.classroom_web_view, "field 'classroomView'", BookingWebView.class);
        target.classroomLayout = Utils.findRequiredViewAsType(source, R.id.webViewLayout, "field 'classroomLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassroomComponent target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.classroomView = null;
        target.classroomLayout = null;
    }
}
