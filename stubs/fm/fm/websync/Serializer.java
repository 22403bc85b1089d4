// Stand-in for fm.websync.Serializer of the real-time media SDK (not served by any registry): the
// JSON form of WebSync messages (Bayeux-style: channel, clientId, id, successful, error,
// subscription, records, data, advice, ext, ...) and of the objects they carry. Gson's tree model
// does the parsing and printing; raw JSON values (data, extensions, record values) pass through
// unchanged.
package fm.websync;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fm.Guid;
import fm.NullableDate;
import fm.NullableGuid;
import fm.NullableInteger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

class Serializer {
    // ---------------------------------------------------------------- helpers

    private static JsonElement parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonNull() ? null : e;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonElement raw(String json) {
        JsonElement e = parse(json);
        return e == null ? JsonNull.INSTANCE : e;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String connectionTypeName(ConnectionType type) {
        switch (type) {
            case WebSocket:
                return "websocket";
            case LongPolling:
                return "long-polling";
            case CallbackPolling:
                return "callback-polling";
            case IFrame:
                return "iframe";
            case Flash:
                return "flash";
            default:
                return "unknown";
        }
    }

    private static ConnectionType connectionTypeFromName(String name) {
        for (ConnectionType type : ConnectionType.values()) {
            if (connectionTypeName(type).equals(name)) {
                return type;
            }
        }
        return ConnectionType.Unknown;
    }

    private static JsonObject recordsObject(HashMap<String, Record> records) {
        JsonObject o = new JsonObject();
        if (records != null) {
            for (Map.Entry<String, Record> entry : records.entrySet()) {
                o.add(entry.getKey(), raw(entry.getValue() == null ? null : entry.getValue().getValueJson()));
            }
        }
        return o;
    }

    private static HashMap<String, Record> recordsFromObject(JsonElement e) {
        HashMap<String, Record> records = new HashMap<String, Record>();
        if (e != null && e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                records.put(entry.getKey(), new Record(entry.getKey(), entry.getValue().toString()));
            }
        }
        return records;
    }

    private static JsonArray recordArray(Record[] records) {
        JsonArray a = new JsonArray();
        for (Record r : records) {
            JsonObject o = new JsonObject();
            o.addProperty("key", r.getKey());
            o.add("value", raw(r.getValueJson()));
            if (r.getPrivate()) {
                o.addProperty("private", true);
            }
            a.add(o);
        }
        return a;
    }

    private static Record[] recordsFromArray(JsonElement e) {
        ArrayList<Record> list = new ArrayList<Record>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                JsonElement value = o.get("value");
                JsonElement priv = o.get("private");
                list.add(new Record(str(o, "key"), value == null || value.isJsonNull() ? null : value.toString(),
                    priv != null && !priv.isJsonNull() && priv.getAsBoolean()));
            }
        }
        return list.toArray(new Record[0]);
    }

    private static void writeBase(BaseMessage m, JsonObject o) {
        if (m.getSuccessful()) {
            o.addProperty("successful", true);
        }
        if (m.getError() != null) {
            o.addProperty("error", m.getError());
        }
        if (m.getTimestamp() != null && m.getTimestamp().hasValue()) {
            o.addProperty("timestamp", dateFormat().format(m.getTimestamp().getValue()));
        }
        String data = m.getDataJson();
        if (data != null) {
            o.add("data", raw(data));
        }
        if (m.getExtensionCount() > 0) {
            JsonObject ext = new JsonObject();
            for (String name : m.getExtensionNames()) {
                ext.add(name, raw(m.getExtensionValueJson(name)));
            }
            o.add("ext", ext);
        }
    }

    private static void readBase(JsonObject o, BaseMessage m) throws Exception {
        JsonElement successful = o.get("successful");
        m.setSuccessful(successful != null && !successful.isJsonNull() && successful.getAsBoolean());
        m.setError(str(o, "error"));
        String timestamp = str(o, "timestamp");
        if (timestamp != null) {
            try {
                m.setTimestamp(new NullableDate(dateFormat().parse(timestamp)));
            } catch (java.text.ParseException ignored) {
                m.setTimestamp(new NullableDate());
            }
        }
        JsonElement data = o.get("data");
        if (data != null && !data.isJsonNull()) {
            m.__dataJson = data.toString();
        }
        JsonElement ext = o.get("ext");
        if (ext != null && ext.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : ext.getAsJsonObject().entrySet()) {
                m.setExtensionValueJson(entry.getKey(), entry.getValue().toString(), false);
            }
        }
    }

    // ---------------------------------------------------------------- messages

    private static JsonObject messageObject(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("channel", m.getBayeuxChannel());
        if (m.getClientId() != null && m.getClientId().hasValue()) {
            o.addProperty("clientId", m.getClientId().getValue().toString());
        }
        if (m.getId() != null) {
            o.addProperty("id", m.getId());
        }
        if (m.getVersion() != null) {
            o.addProperty("version", m.getVersion());
        }
        if (m.getMinimumVersion() != null) {
            o.addProperty("minimumVersion", m.getMinimumVersion());
        }
        if (m.getSupportedConnectionTypes() != null) {
            JsonArray types = new JsonArray();
            for (ConnectionType type : m.getSupportedConnectionTypes()) {
                types.add(connectionTypeName(type));
            }
            o.add("supportedConnectionTypes", types);
        }
        if (m.getConnectionType() != null && m.getConnectionType().hasValue()) {
            o.addProperty("connectionType", connectionTypeName(m.getConnectionType().getValue()));
        }
        if (MetaChannels.isMetaChannel(m.getBayeuxChannel()) && m.getChannels() != null) {
            String[] channels = m.getChannels();
            if (channels.length == 1) {
                o.addProperty("subscription", channels[0]);
            } else {
                JsonArray a = new JsonArray();
                for (String c : channels) {
                    a.add(c);
                }
                o.add("subscription", a);
            }
        }
        if (m.getRecords() != null) {
            o.add("records", recordArray(m.getRecords()));
        }
        if (m.getAdvice() != null) {
            o.add("advice", adviceObject(m.getAdvice()));
        }
        writeBase(m, o);
        return o;
    }

    private static Message messageFromObject(JsonObject o) throws Exception {
        Message m = new Message();
        m.setValidate(false);
        m.setBayeuxChannel(str(o, "channel"));
        String clientId = str(o, "clientId");
        if (clientId != null) {
            m.setClientId(new NullableGuid(new Guid(clientId)));
        }
        m.setId(str(o, "id"));
        m.setVersion(str(o, "version"));
        m.setMinimumVersion(str(o, "minimumVersion"));
        JsonElement types = o.get("supportedConnectionTypes");
        if (types != null && types.isJsonArray()) {
            ArrayList<ConnectionType> list = new ArrayList<ConnectionType>();
            for (JsonElement t : types.getAsJsonArray()) {
                list.add(connectionTypeFromName(t.getAsString()));
            }
            m.setSupportedConnectionTypes(list.toArray(new ConnectionType[0]));
        }
        String connectionType = str(o, "connectionType");
        if (connectionType != null) {
            m.setConnectionType(new NullableConnectionType(connectionTypeFromName(connectionType)));
        }
        JsonElement subscription = o.get("subscription");
        if (subscription != null && !subscription.isJsonNull()) {
            if (subscription.isJsonArray()) {
                ArrayList<String> list = new ArrayList<String>();
                for (JsonElement c : subscription.getAsJsonArray()) {
                    list.add(c.getAsString());
                }
                m.setChannels(list.toArray(new String[0]));
            } else {
                m.setChannel(subscription.getAsString());
            }
        }
        if (o.has("records")) {
            m.setRecords(recordsFromArray(o.get("records")));
        }
        JsonElement advice = o.get("advice");
        if (advice != null && advice.isJsonObject()) {
            m.setAdvice(adviceFromObject(advice.getAsJsonObject(), new Advice()));
        }
        readBase(o, m);
        m.setValidate(true);
        return m;
    }

    public static String serializeMessage(Message message) {
        return message == null ? "null" : messageObject(message).toString();
    }

    public static Message deserializeMessage(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        try {
            return messageFromObject(e.getAsJsonObject());
        } catch (Exception ex) {
            return null;
        }
    }

    public static String serializeMessageArray(Message[] messages) {
        if (messages == null) {
            return "null";
        }
        JsonArray a = new JsonArray();
        for (Message m : messages) {
            a.add(messageObject(m));
        }
        return a.toString();
    }

    /** A single message object is accepted too, as a one-message array. */
    public static Message[] deserializeMessageArray(String json) {
        JsonElement e = parse(json);
        if (e == null) {
            return null;
        }
        try {
            if (e.isJsonObject()) {
                return new Message[] {messageFromObject(e.getAsJsonObject())};
            }
            ArrayList<Message> list = new ArrayList<Message>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(messageFromObject(item.getAsJsonObject()));
            }
            return list.toArray(new Message[0]);
        } catch (Exception ex) {
            return null;
        }
    }

    // ---------------------------------------------------------------- notifications

    private static JsonObject notificationObject(Notification n) {
        JsonObject o = new JsonObject();
        writeBase(n, o);
        return o;
    }

    private static Notification notificationFromObject(JsonObject o) throws Exception {
        Notification n = new Notification();
        readBase(o, n);
        return n;
    }

    public static String serializeNotification(Notification notification) {
        return notification == null ? "null" : notificationObject(notification).toString();
    }

    public static Notification deserializeNotification(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        try {
            return notificationFromObject(e.getAsJsonObject());
        } catch (Exception ex) {
            return null;
        }
    }

    public static String serializeNotificationArray(Notification[] notifications) {
        if (notifications == null) {
            return "null";
        }
        JsonArray a = new JsonArray();
        for (Notification n : notifications) {
            a.add(notificationObject(n));
        }
        return a.toString();
    }

    public static Notification[] deserializeNotificationArray(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        try {
            ArrayList<Notification> list = new ArrayList<Notification>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(notificationFromObject(item.getAsJsonObject()));
            }
            return list.toArray(new Notification[0]);
        } catch (Exception ex) {
            return null;
        }
    }

    // ---------------------------------------------------------------- advice

    private static JsonObject adviceObject(BaseAdvice advice) {
        JsonObject o = new JsonObject();
        if (advice.getInterval() != null && advice.getInterval().hasValue()) {
            o.addProperty("interval", advice.getInterval().getValue());
        }
        if (advice.getReconnect() != null && advice.getReconnect().hasValue()) {
            o.addProperty("reconnect", advice.getReconnect().getValue().name().toLowerCase());
        }
        if (advice.getHosts() != null) {
            JsonArray hosts = new JsonArray();
            for (String h : advice.getHosts()) {
                hosts.add(h);
            }
            o.add("hosts", hosts);
        }
        if (advice instanceof Advice) {
            Advice a = (Advice) advice;
            if (a.getWebSocket() != null) {
                o.add("websocket", adviceObject(a.getWebSocket()));
            }
            if (a.getLongPolling() != null) {
                o.add("long-polling", adviceObject(a.getLongPolling()));
            }
            if (a.getCallbackPolling() != null) {
                o.add("callback-polling", adviceObject(a.getCallbackPolling()));
            }
        }
        return o;
    }

    private static <T extends BaseAdvice> T adviceFromObject(JsonObject o, T advice) {
        JsonElement interval = o.get("interval");
        if (interval != null && !interval.isJsonNull()) {
            advice.setInterval(new NullableInteger(interval.getAsInt()));
        }
        String reconnect = str(o, "reconnect");
        if (reconnect != null) {
            for (Reconnect r : Reconnect.values()) {
                if (r.name().equalsIgnoreCase(reconnect)) {
                    advice.setReconnect(new NullableReconnect(r));
                }
            }
        }
        JsonElement hosts = o.get("hosts");
        if (hosts != null && hosts.isJsonArray()) {
            ArrayList<String> list = new ArrayList<String>();
            for (JsonElement h : hosts.getAsJsonArray()) {
                list.add(h.getAsString());
            }
            advice.setHosts(list.toArray(new String[0]));
        }
        if (advice instanceof Advice) {
            Advice a = (Advice) advice;
            if (o.has("websocket") && o.get("websocket").isJsonObject()) {
                a.setWebSocket(adviceFromObject(o.getAsJsonObject("websocket"), new BaseAdvice()));
            }
            if (o.has("long-polling") && o.get("long-polling").isJsonObject()) {
                a.setLongPolling(adviceFromObject(o.getAsJsonObject("long-polling"), new BaseAdvice()));
            }
            if (o.has("callback-polling") && o.get("callback-polling").isJsonObject()) {
                a.setCallbackPolling(adviceFromObject(o.getAsJsonObject("callback-polling"), new BaseAdvice()));
            }
        }
        return advice;
    }

    public static String serializeBaseAdvice(BaseAdvice advice) {
        return advice == null ? "null" : adviceObject(advice).toString();
    }

    public static BaseAdvice deserializeBaseAdvice(String json) {
        JsonElement e = parse(json);
        return e == null || !e.isJsonObject() ? null : adviceFromObject(e.getAsJsonObject(), new BaseAdvice());
    }

    // ---------------------------------------------------------------- clients

    public static String serializePublishingClient(PublishingClient client) {
        if (client == null) {
            return "null";
        }
        JsonObject o = new JsonObject();
        if (client.getClientId() != null && client.getClientId().hasValue()) {
            o.addProperty("clientId", client.getClientId().getValue().toString());
        }
        o.add("boundRecords", recordsObject(client.getBoundRecords()));
        return o.toString();
    }

    public static PublishingClient deserializePublishingClient(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        JsonObject o = e.getAsJsonObject();
        String clientId = str(o, "clientId");
        return new PublishingClient(clientId == null ? new NullableGuid() : new NullableGuid(new Guid(clientId)), recordsFromObject(o.get("boundRecords")));
    }

    public static String serializeNotifyingClient(NotifyingClient client) {
        if (client == null) {
            return "null";
        }
        JsonObject o = new JsonObject();
        if (client.getClientId() != null && client.getClientId().hasValue()) {
            o.addProperty("clientId", client.getClientId().getValue().toString());
        }
        o.add("boundRecords", recordsObject(client.getBoundRecords()));
        return o.toString();
    }

    public static NotifyingClient deserializeNotifyingClient(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        JsonObject o = e.getAsJsonObject();
        String clientId = str(o, "clientId");
        return new NotifyingClient(clientId == null ? new NullableGuid() : new NullableGuid(new Guid(clientId)), recordsFromObject(o.get("boundRecords")));
    }

    private static JsonObject subscribedClientObject(SubscribedClient client) {
        JsonObject o = new JsonObject();
        if (client.getClientId() != null) {
            o.addProperty("clientId", client.getClientId().toString());
        }
        o.add("boundRecords", recordsObject(client.getBoundRecords()));
        return o;
    }

    private static SubscribedClient subscribedClientFromObject(JsonObject o) {
        String clientId = str(o, "clientId");
        return new SubscribedClient(clientId == null ? null : new Guid(clientId), recordsFromObject(o.get("boundRecords")));
    }

    public static String serializeSubscribedClient(SubscribedClient client) {
        return client == null ? "null" : subscribedClientObject(client).toString();
    }

    public static SubscribedClient deserializeSubscribedClient(String json) {
        JsonElement e = parse(json);
        return e == null || !e.isJsonObject() ? null : subscribedClientFromObject(e.getAsJsonObject());
    }

    public static String serializeSubscribedClientArray(SubscribedClient[] clients) {
        if (clients == null) {
            return "null";
        }
        JsonArray a = new JsonArray();
        for (SubscribedClient c : clients) {
            a.add(subscribedClientObject(c));
        }
        return a.toString();
    }

    public static SubscribedClient[] deserializeSubscribedClientArray(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        ArrayList<SubscribedClient> list = new ArrayList<SubscribedClient>();
        for (JsonElement item : e.getAsJsonArray()) {
            list.add(subscribedClientFromObject(item.getAsJsonObject()));
        }
        return list.toArray(new SubscribedClient[0]);
    }

    // ---------------------------------------------------------------- subscriptions

    private static JsonObject subscriptionObject(Subscription s) {
        JsonObject o = new JsonObject();
        o.addProperty("channel", s.getChannel());
        o.addProperty("tag", s.getTag());
        return o;
    }

    private static Subscription subscriptionFromObject(JsonObject o) throws Exception {
        return new Subscription(str(o, "channel"), str(o, "tag"));
    }

    public static String serializeSubscription(Subscription subscription) {
        return subscription == null ? "null" : subscriptionObject(subscription).toString();
    }

    public static Subscription deserializeSubscription(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        try {
            return subscriptionFromObject(e.getAsJsonObject());
        } catch (Exception ex) {
            return null;
        }
    }

    public static String serializeSubscriptionArray(Subscription[] subscriptions) {
        if (subscriptions == null) {
            return "null";
        }
        JsonArray a = new JsonArray();
        for (Subscription s : subscriptions) {
            a.add(subscriptionObject(s));
        }
        return a.toString();
    }

    public static Subscription[] deserializeSubscriptionArray(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        try {
            ArrayList<Subscription> list = new ArrayList<Subscription>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(subscriptionFromObject(item.getAsJsonObject()));
            }
            return list.toArray(new Subscription[0]);
        } catch (Exception ex) {
            return null;
        }
    }
}
