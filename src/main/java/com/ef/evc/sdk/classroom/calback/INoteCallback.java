/*
 * Note callbacks for live content updates and for visibility changes, keyed by note GUID.
 */
package com.ef.evc.sdk.classroom.calback;

import com.ef.evc.sdk.classroom.component.NoteComponent;

public interface INoteCallback extends IComponentCallback<NoteComponent.NoteData> {
    void onReceiveNote(NoteComponent.NoteData note);

    void onChangeVisibility(boolean visible, String noteGuid);
}
