// Stand-in for fm.websync.subscribers.ClientSubscribeArgs of the real-time media SDK (not served
// by any registry): arguments passed when another client subscribes to a channel this client
// watches.
package fm.websync.subscribers;

import fm.websync.SubscribedClient;

public class ClientSubscribeArgs extends fm.websync.BaseSuccessArgs {
    private final String channel;
    private final SubscribedClient subscribedClient;

    public ClientSubscribeArgs(String channel, SubscribedClient subscribedClient) {
        this.channel = channel;
        this.subscribedClient = subscribedClient;
    }

    public String getChannel() {
        return channel;
    }

    public SubscribedClient getSubscribedClient() {
        return subscribedClient;
    }

}
