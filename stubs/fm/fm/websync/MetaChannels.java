// Stand-in for fm.websync.MetaChannels of the real-time media SDK (not served by any registry): the
// Bayeux meta channels ("/meta/...") and service channels ("/service/...").
package fm.websync;

public class MetaChannels {
    private static final String META_PREFIX = "/meta/";
    private static final String SERVICE_PREFIX = "/service/";

    public static boolean isMetaChannel(String channel) {
        return channel != null && channel.startsWith(META_PREFIX);
    }

    public static boolean isServiceChannel(String channel) {
        return channel != null && channel.startsWith(SERVICE_PREFIX);
    }

    /** Meta and service channels cannot be subscribed or published to directly. */
    public static boolean isReservedChannel(String channel) {
        return isMetaChannel(channel) || isServiceChannel(channel) || "/meta".equals(channel) || "/service".equals(channel);
    }

    /** "/service/x" becomes "/x". */
    public static String convertChannelFromServiced(String channel) {
        return isServiceChannel(channel) ? channel.substring(SERVICE_PREFIX.length() - 1) : channel;
    }

    /** "/x" becomes "/service/x". */
    public static String convertChannelToServiced(String channel) {
        return "/service" + channel;
    }

    public static MessageType getMessageType(String bayeuxChannel) {
        if (bayeuxChannel == null) {
            return MessageType.Unknown;
        }
        switch (bayeuxChannel) {
            case "/meta/handshake":
                return MessageType.Connect;
            case "/meta/connect":
                return MessageType.Stream;
            case "/meta/disconnect":
                return MessageType.Disconnect;
            case "/meta/bind":
                return MessageType.Bind;
            case "/meta/unbind":
                return MessageType.Unbind;
            case "/meta/subscribe":
                return MessageType.Subscribe;
            case "/meta/unsubscribe":
                return MessageType.Unsubscribe;
            case "/meta/notify":
                return MessageType.Notify;
            default:
                if (isServiceChannel(bayeuxChannel)) {
                    return MessageType.Service;
                }
                return isMetaChannel(bayeuxChannel) ? MessageType.Unknown : MessageType.Publish;
        }
    }
}
