// Stand-in for fm.websync.subscribers.ClientUnsubscribeArgs of the real-time media SDK (not
// served by any registry): arguments passed when another client unsubscribes from a channel this
// client watches.
package fm.websync.subscribers;

import fm.websync.SubscribedClient;

public class ClientUnsubscribeArgs extends fm.websync.BaseSuccessArgs {
    private final String channel;
    private final SubscribedClient unsubscribedClient;

    public ClientUnsubscribeArgs(String channel, SubscribedClient unsubscribedClient) {
        this.channel = channel;
        this.unsubscribedClient = unsubscribedClient;
    }

    public String getChannel() {
        return channel;
    }

    public SubscribedClient getUnsubscribedClient() {
        return unsubscribedClient;
    }

}
