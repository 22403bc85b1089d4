/*
 * Result of loading notes: the top sequence number, the note list, and the caller's display name
 * and attendance ref code.
 */
package com.ef.evc.sdk.api.note;

import androidx.annotation.Keep;

@Keep
public class LoadStateResponse {
    /**
     * 顶端消息的序号
     * */
    public long topSequenceNo;

    /**
     * 笔记列表
     */
    public NoteContentReponse[] contents;

    /**
     * An inner, non-static class, so each instance is tied to an enclosing LoadStateResponse.
     */
    @Keep
    public class NoteContentReponse {
        public String noteGuid; // 笔记guid
        public String title; // 笔记标题
        public boolean isPrivate; // 笔记是否私有
        public String content; // 内容
    }

    /**
     * 发送消息的发言人昵称
     * */
    public String displayName;

    /**
     * 发送消息的发言人身份ref code
     * */
    public String attendanceRefCode;
}
