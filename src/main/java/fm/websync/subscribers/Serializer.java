/*
 * Converts subscriber-change notices and channel-to-clients maps to and from JSON by giving the
 * fm.Serializer helpers a factory for the empty target plus a per-key callback. Reading a
 * SubscriberChange fills its client and type from the "client" and "type" keys, and writing emits
 * those same keys, with the type as the JSON string "subscribe" or "unsubscribe". The map form
 * stores each channel key with a JSON array of subscribed clients. Every callback wrapper catches
 * and drops exceptions, so a failing key leaves its field unset instead of stopping the whole
 * object.
 */
package fm.websync.subscribers;

import java.util.HashMap;

/**
 * Package-private, so only code in this package can call it; every member apart from the empty
 * constructor is static.
 */
class Serializer {
    public Serializer() {}

    /**
     * Factory handed to deserializeObject so parsing starts from an empty map.
     */
    static HashMap<String, fm.websync.SubscribedClient[]> createSubscribedClients() {
        return new HashMap<String, fm.websync.SubscribedClient[]>();
    }

    static fm.websync.subscribers.SubscriberChange createSubscriberChange() {
        return new fm.websync.subscribers.SubscriberChange();
    }

    
    public static HashMap<String, fm.websync.SubscribedClient[]> deserializeSubscribedClients(String json)
    {
        // Each channel key read from the JSON object becomes a map entry whose value is parsed as
        // an array of clients; a key whose value fails to parse is dropped by the empty catch
        // while the other keys still load.
        return fm.Serializer.deserializeObject(json, new fm.EmptyFunction<HashMap<String, fm.websync.SubscribedClient[]>>() {
                public HashMap<String, fm.websync.SubscribedClient[]> invoke() {
                    
                    try {
                        return Serializer.createSubscribedClients();
                    } catch (Exception __ex) {
                    }return null;
                }
            }, new fm.DeserializeCallback<HashMap<String, fm.websync.SubscribedClient[]>>() {
                public void invoke(HashMap<String, fm.websync.SubscribedClient[]> subscribedClients, String key, String value) {
                    
                    try {
                        Serializer.deserializeSubscribedClientsCallback(subscribedClients, key, value);
                    } catch (Exception __ex) {
                    }
                }
            });
    }

    static void deserializeSubscribedClientsCallback(HashMap<String, fm.websync.SubscribedClient[]> subscribedClients, String key, String value)
    {
        // The value for one key is a whole JSON array read in one call, so a key such as "/chat"
        // maps to every client listed in that array.
        fm.HashMapExtensions.getItem(subscribedClients)
                            .put(key, fm.websync.SubscribedClient
                                         .fromJsonMultiple(value));
    }

    
    public static fm.websync.subscribers.SubscriberChange deserializeSubscriberChange(String json)
    {
        // Uses the fast object path, with createSubscriberChange supplying a blank change that the
        // callback fills key by key.
        return fm.Serializer.deserializeObjectFast(json, new fm.EmptyFunction<fm.websync.subscribers.SubscriberChange>() {
                public fm.websync.subscribers.SubscriberChange invoke() {
                    
                    try {
                        return Serializer.createSubscriberChange();
                    } catch (Exception __ex) {
                    }return null;
                }
            }, new fm.DeserializeCallback<fm.websync.subscribers.SubscriberChange>() {
                public void invoke(fm.websync.subscribers.SubscriberChange subscriberChange, String key, String value) {
                    
                    try {
                        Serializer.deserializeSubscriberChangeCallback(subscriberChange, key, value);
                    } catch (Exception __ex) {
                    }
                }
            });
    }

    static void deserializeSubscriberChangeCallback(fm.websync.subscribers.SubscriberChange subscriberChange, String key, String value) throws Exception
    {
            // Keys are matched exactly; a null key or any key other than "client" and "type" is
            // ignored, so extra fields in a notice do no harm. The else belongs to the inner if.
            if (key != null)
                if (fm.Global.equals(key, "client"))
                    subscriberChange.setClient(fm.websync.SubscribedClient.fromJson(value));
                else if (fm.Global.equals(key, "type"))
                    subscriberChange.setType(Serializer.deserializeSubscriberChangeType(value));
    }

    
    public static fm.websync.subscribers.SubscriberChangeType deserializeSubscriberChangeType(String value) throws Exception
    {
        // The raw value is still in JSON string form, so it is decoded before comparing. Matching
        // is case-sensitive, so "Subscribe" with a capital letter throws; that exception reaches
        // the wrapper in deserializeSubscriberChange, which drops it and leaves the type null.
        String values = fm.Serializer.deserializeString(value);
        
        if (values.equals("subscribe"))
            return fm.websync.subscribers.SubscriberChangeType.Subscribe;
        else if (values.equals("unsubscribe"))
            return fm.websync.subscribers.SubscriberChangeType.Unsubscribe;
        else
            throw new Exception("Unknown subscriber change type.");
    }

    
    public static String serializeSubscribedClients(HashMap<String, fm.websync.SubscribedClient[]> subscribedClients)
    {
        // Each map entry becomes one JSON key whose value is that channel's clients written as a
        // JSON array, the inverse of deserializeSubscribedClients.
        return fm.Serializer.serializeObject(subscribedClients, new fm.SerializeCallback<HashMap<String, fm.websync.SubscribedClient[]>>() {
                public void invoke(HashMap<String, fm.websync.SubscribedClient[]> subscribedClients, HashMap<String, String> object) {
                    
                    try {
                        Serializer.serializeSubscribedClientsCallback(subscribedClients, object);
                    } catch (Exception __ex) {
                    }
                }
            });
    }

    static void serializeSubscribedClientsCallback(HashMap<String, fm.websync.SubscribedClient[]> subscribedClients, HashMap<String, String> object)
    {
        // Looks each array up again by key, so every key in the map gets one put into the output
        // object.
        for (String key : fm.HashMapExtensions.getKeys(subscribedClients))
            fm.HashMapExtensions.getItem(object)
                                .put(key, fm.websync.SubscribedClient
                                             .toJsonMultiple(fm.HashMapExtensions.getItem(subscribedClients)
                                                                                 .get(key)));
    }

    
    public static String serializeSubscriberChange(fm.websync.subscribers.SubscriberChange subscriberChange)
    {
        return fm.Serializer.serializeObjectFast(subscriberChange, new fm.SerializeCallback<fm.websync.subscribers.SubscriberChange>() {
                public void invoke(fm.websync.subscribers.SubscriberChange subscriberChange, HashMap<String, String> object) {
                    
                    try {
                        Serializer.serializeSubscriberChangeCallback(subscriberChange, object);
                    } catch (Exception __ex) {
                    }
                }
            });
    }

    static void serializeSubscriberChangeCallback(fm.websync.subscribers.SubscriberChange subscriberChange, HashMap<String, String> object) throws Exception
    {
        // A null client is left out of the JSON rather than written as null, while the type below
        // is always attempted.
        if (subscriberChange.getClient() != null)
            fm.HashMapExtensions.getItem(object)
                                .put("client", fm.websync.SubscribedClient
                                                  .toJson(subscriberChange.getClient()));
        // A null type makes serializeSubscriberChangeType throw before put runs, and the wrapper
        // drops that exception, so the output then has no "type" key.
        fm.HashMapExtensions.getItem(object)
                            .put("type", Serializer
                                             .serializeSubscriberChangeType(subscriberChange.getType()));
    }

    
    public static String serializeSubscriberChangeType(fm.websync.subscribers.SubscriberChangeType subscriberChange) throws Exception
    {
        String values;
        
        // Maps the two constants to the lower-case names that deserializeSubscriberChangeType
        // reads back, e.g. Unsubscribe becomes "unsubscribe"; null falls to the else and throws.
        if (subscriberChange == fm.websync.subscribers.SubscriberChangeType.Subscribe)
            values = "subscribe";
        else if (subscriberChange == fm.websync.subscribers.SubscriberChangeType.Unsubscribe)
            values = "unsubscribe";
        else
            throw new Exception("Unknown subscriber change type.");
        // Encodes the chosen name as a JSON string so it can sit as a value in the object map.
        return fm.Serializer.serializeString(values);
    }
}
