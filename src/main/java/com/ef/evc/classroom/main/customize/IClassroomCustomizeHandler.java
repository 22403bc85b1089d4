/*
 * Contract for looking up display options by classroom type; the result may be null.
 */
package com.ef.evc.classroom.main.customize;

import android.content.Context;

public interface IClassroomCustomizeHandler {
    CustomizeInfo getCustomizeInfo(Context context, String classroomType);
}
