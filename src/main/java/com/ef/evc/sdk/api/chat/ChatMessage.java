package com.ef.evc.sdk.api.chat;

import androidx.annotation.Keep;

/**
 * 会话消息
 */
@Keep
public class ChatMessage {
    /**
     * Text of one chat message, alongside who sent it and when.
     */
    public String message; // 聊天消息内容
    public String displayName; // 发言人昵称
    public String attendanceRefCode; // 与会人识别 ref code
    public long messageTime; // 聊天时间
    public String roleCode; // 发言人角色ref code
}
