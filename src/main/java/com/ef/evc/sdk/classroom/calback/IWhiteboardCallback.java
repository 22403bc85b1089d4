/*
 * Whiteboard callbacks: besides onConnected with WhiteboardState, there is one method per live
 * command: audio play and pause, slide snapshot, material navigation, pointer state as a raw
 * string, and the free-browsing toggle.
 */
package com.ef.evc.sdk.classroom.calback;

import com.ef.evc.sdk.api.whiteboard.WhiteboardState;
import com.ef.evc.sdk.classroom.component.WhiteboardComponent;

/**
 * Callback for "whiteboard" component
 */
public interface IWhiteboardCallback extends IComponentCallback<WhiteboardState> {
    void onCommandAudioFilePlay(WhiteboardComponent.AudioFile.PlayData audioFile);
    void onCommandAudioFilePause();
    void onCommandSlideSnapshot(WhiteboardComponent.SlideSnapshotData slideSnapshot);
    void onCommandMaterialGoto(WhiteboardComponent.MaterialGotoData materialGoto);

    void onCommandPointerState(String command);
    void onCommandFreeBrowsing(boolean isFreeBrowsing);
}
