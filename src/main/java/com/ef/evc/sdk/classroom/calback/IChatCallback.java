/*
 * Chat callbacks: onConnected gets the loaded message array, and onReceiveMessage gets each live
 * message.
 */
package com.ef.evc.sdk.classroom.calback;

import com.ef.evc.sdk.api.chat.ChatMessage;

/**
 * Callback for "chat" component
 */
public interface IChatCallback extends IComponentCallback<ChatMessage[]>{
    void onReceiveMessage(ChatMessage message);
}
