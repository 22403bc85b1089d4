package com.ef.fmwrapper.listeners;

import java.util.Map;

/**
 * Conference lifecycle callbacks. onLinkDown's canRetry tells the listener whether the failure
 * allows reconnecting.
 */
public interface ConferenceListener {

    /**
     * Called when the conference link goes down
     * @param channelId conference call ID
     * @param reason Failure reason
     */
    void onLinkDown(String channelId, boolean canRetry, String reason);

    /**
     * Called when the conference call is initialized.
     */
    void onLinkInit(String channelId);

    /**
     * Called when the conference call is ready.
     */
    void onLinkUp(String channelId);

    /**
     * Called when conference join is successful
     * @param groupName conference call name
     */
    void onJoinSuccess(String groupName);

    /**
     * Called when a user group media message is received
     * @param groupName conference call name
     * @param message Message info
     */
    void onUserGroupMediaMessage(String groupName,
                                 Map<String, Object> message);


    /**
     * Called when conference join fails
     */
    void onJoinFailure(String channelId, String reason);

    /**
     * Called once local media has started for the given channel.
     */
    void onStartLocalMediaSuccess(String channelId);
}
