package fm.websync.subscribers;

import fm.Serializable;
import fm.websync.SubscribedClient;

/**
 * A notification that a client has subscribed or unsubscribed.
 */
public class SubscriberChange extends Serializable {

    /**
     * The setters mark the object dirty before storing the value, so the serialized form is
     * rebuilt after a change.
     */
    private SubscribedClient __client;
    private SubscriberChangeType __type;

    /**
     * Deserializes a subscriber change.
     *
     * @param json The JSON to deserialize from.
     * @return The deserialized subscriber change.
     */
    public static SubscriberChange fromJson(String json) {
        // Fields with unknown keys or values that fail to parse are left null.
        return Serializer.deserializeSubscriberChange(json);
    }

    /**
     * Serializes a subscriber change.
     *
     * @param source The subscriber change to serialize.
     * @return The serialized subscriber change.
     */
    public static String toJson(SubscriberChange source) {
        // A null type makes the type field fail, and that failure is swallowed inside the
        // serializer.
        return Serializer.serializeSubscriberChange(source);
    }

    /**
     * The client that subscribed or unsubscribed.
     *
     * @return The client that subscribed or unsubscribed.
     */
    public SubscribedClient getClient() {
        return __client;
    }

    /**
     * The type of subscription change that occurred.
     *
     * @return The type of subscription change that occurred.
     */
    public SubscriberChangeType getType() {
        return __type;
    }

    /**
     * The client that subscribed or unsubscribed.
     *
     * @param value The client that subscribed or unsubscribed.
     */
    public void setClient(SubscribedClient value) {
        super.setIsDirty(true);
        __client = value;
    }

    /**
     * The type of subscription change that occurred.
     *
     * @param value The type of subscription change that occurred.
     */
    public void setType(SubscriberChangeType value) {
        super.setIsDirty(true);
        __type = value;
    }

    /**
     * Serializes this subscriber change instance.
     *
     * @return The serialized subscriber change.
     */
    public String toJson() {
        return SubscriberChange.toJson(this);
    }
}
