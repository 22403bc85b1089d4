/*
 * Public-field state model that IWhiteboardCallback.onConnected receives: privacy, pointer,
 * attendee identity, free-browsing flag, and material setup with slide snapshots, step and page.
 * @Keep stops the shrinker from renaming or removing these classes and fields, so reflective
 * mapping by name keeps working.
 */
package com.ef.evc.sdk.api.whiteboard;

import androidx.annotation.Keep;

import com.ef.evc.sdk.classroom.component.WhiteboardComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class WhiteboardState {

    public boolean isPrivate;
    public String pointer;

    public String attendanceRefCode;
    public String displayName;
    public boolean isFreeBrowsing;

    //Material setup
    public long topSequenceNo;
    public MaterialResponse material;
    /**
     * Same snapshot type that onCommandSlideSnapshot delivers live.
     */
    public WhiteboardComponent.SlideSnapshotData[] slideContents;
    public int step;
    public int page;

    @Keep
    public static class MaterialResponse {
        public MaterialPayload materialPayload;
        public MaterialPayload originalMaterialPayload;
    }

    @Keep
    public static class MaterialPayload {
        public String Title;
        public int TopicId;
        /**
         * Starts as an empty list, so a payload built with no audio entries has an empty list, not
         * null.
         */
        public List<HashMap<String,String>> AudioFile=new ArrayList<>();
        public String HtmlMaterialFilePath;
    }

    @Keep
    public static class SlideContentReponse {
        public String content;
        public int page;
    }

}
