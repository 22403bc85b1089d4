/*
 * Exposes one shared customize handler that forwards each lookup to the handler currently
 * registered in ClassroomContext, and returns null while none is registered.
 */
package com.ef.evc.classroom.main.customize;

import android.content.Context;

import com.ef.evc.classroom.ClassroomContext;

public class CustomizeHandler implements IClassroomCustomizeHandler {
    private static CustomizeHandler instance;

    public static CustomizeHandler getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (CustomizeHandler.class) {
                if (instance == null) {
                    instance = new CustomizeHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CustomizeInfo getCustomizeInfo(Context context, String classroomType) {
        if (ClassroomContext.getClassroomCustomizeHandler() == null) {
            return null;
        }
        return ClassroomContext.getClassroomCustomizeHandler().getCustomizeInfo(context, classroomType);
    }
}
