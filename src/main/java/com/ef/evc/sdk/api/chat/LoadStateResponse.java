/*
 * Result of a chat state load: the top sequence number, the returned messages, and the sender's
 * display name, role code and attendance ref code.
 */
package com.ef.evc.sdk.api.chat;

import androidx.annotation.Keep;

@Keep
public class LoadStateResponse {
    /**
     * 顶端消息的序号
     * */
    public long topSequenceNo;

    /**
     * 顶端消息返回的消息，包含消息，发言人等等信息
     */
    public ChatMessage[] messages;

    /**
     * 发送消息的发言人昵称
     * */
    public String displayName;

    /**
     * 发送消息的发言人角色ref code
     * */
    public String roleCode;

    /**
     * 发送消息的发言人身份ref code
     * */
    public String attendanceRefCode;
}
