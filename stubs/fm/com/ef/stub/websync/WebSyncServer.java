// Stands in for the classroom's WebSync messaging server: a local HTTP server on 127.0.0.1 (port
// 18081 by default) that answers the WebSync client's JSON messages for real - handshake
// (connect), long-poll stream (/meta/connect), bind, unbind, subscribe, unsubscribe, publish,
// notify, service and disconnect - and relays published data and subscriber changes
// ("/fm/subscribers/<channel>") between the connected clients. Only long polling is offered.
// It also plays the plain part of the media server in every conference: a member that joins one
// (subscribes to its own signalling channel) is offered a media connection there.
package com.ef.stub.websync;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start it with {@link #start(int)} (0 picks a free port) or {@link #start()} (the port named by
 * the system property {@code websync.port}, else 18081), stop it with {@link #stop()}. Every path
 * is the WebSync endpoint.
 */
public class WebSyncServer {
    public static final int DEFAULT_PORT = 18081;
    /** How long a stream request is held when there is nothing to deliver. */
    static final int SERVER_TIMEOUT_MS = 10000;
    /** A client that has not polled for this long is dropped, as if it had disconnected. */
    static final long IDLE_LIMIT_MS = 3L * SERVER_TIMEOUT_MS;
    private static final String SUBSCRIBERS_PREFIX = "/fm/subscribers";
    /** A conference member's own signalling channel: this prefix, the conference channel, "/", its user id. */
    private static final String INSTANCE_PREFIX = "/fm.icelink.websync.instance/";
    /** The media server's client, the conference member that offers every joining member a connection. */
    private final String mediaServerId = UUID.randomUUID().toString();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Object lock = new Object();
    private final Map<String, ClientState> clients = new LinkedHashMap<String, ClientState>();
    private final Map<String, LinkedHashSet<String>> subscribers = new LinkedHashMap<String, LinkedHashSet<String>>();

    private static final class ClientState {
        final String clientId;
        final String sessionId;
        final Map<String, JsonObject> records = new LinkedHashMap<String, JsonObject>();
        final ArrayDeque<JsonObject> outbox = new ArrayDeque<JsonObject>();
        long lastSeen = System.currentTimeMillis();
        boolean polling;

        ClientState(String clientId, String sessionId) {
            this.clientId = clientId;
            this.sessionId = sessionId;
        }
    }

    private WebSyncServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "websync-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static WebSyncServer start(int port) throws IOException {
        WebSyncServer ws = new WebSyncServer(port);
        ws.server.start();
        return ws;
    }

    public static WebSyncServer start() throws IOException {
        return start(Integer.getInteger("websync.port", DEFAULT_PORT));
    }

    public static void main(String[] args) throws Exception {
        WebSyncServer ws = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("websync.port", DEFAULT_PORT));
        System.out.println("WebSync stand-in listening on http://127.0.0.1:" + ws.getPort() + "/");
        Thread.currentThread().join();
    }

    public void stop() {
        synchronized (lock) {
            clients.clear();
            subscribers.clear();
            lock.notifyAll();
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Ids of the clients connected now. */
    public List<String> getClientIds() {
        synchronized (lock) {
            return new ArrayList<String>(clients.keySet());
        }
    }

    /** Ids of the clients subscribed to a channel now. */
    public List<String> getSubscriberIds(String channel) {
        synchronized (lock) {
            LinkedHashSet<String> set = subscribers.get(channel);
            return set == null ? new ArrayList<String>() : new ArrayList<String>(set);
        }
    }

    /** The raw JSON value bound to a client under a key, or null. */
    public String getBoundValueJson(String clientId, String key) {
        synchronized (lock) {
            ClientState c = clients.get(clientId);
            JsonObject record = c == null ? null : c.records.get(key);
            return record == null || !record.has("value") ? null : record.get("value").toString();
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = readAll(exchange.getRequestBody());
            JsonElement parsed = JsonParser.parseString(body.isEmpty() ? "[]" : body);
            JsonArray requests = parsed.isJsonArray() ? parsed.getAsJsonArray() : single(parsed);
            JsonArray responses = new JsonArray();
            for (JsonElement request : requests) {
                for (JsonObject response : process(request.getAsJsonObject())) {
                    responses.add(response);
                }
            }
            respond(exchange, 200, responses.toString());
        } catch (RuntimeException e) {
            respond(exchange, 400, "[{\"successful\":false,\"error\":\"400::" + e.getClass().getSimpleName() + "\"}]");
        }
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ messages

    private List<JsonObject> process(JsonObject m) {
        String channel = str(m, "channel");
        List<JsonObject> out = new ArrayList<JsonObject>();
        if ("/meta/handshake".equals(channel)) {
            out.add(handshake(m));
            return out;
        }
        String clientId = str(m, "clientId");
        synchronized (lock) {
            dropIdleClients();
            ClientState client = clientId == null ? null : clients.get(clientId);
            if (client == null) {
                JsonObject reply = reply(m);
                reply.addProperty("successful", false);
                reply.addProperty("error", "401::Unknown client.");
                JsonObject advice = new JsonObject();
                advice.addProperty("reconnect", "handshake");
                reply.add("advice", advice);
                out.add(reply);
                return out;
            }
            client.lastSeen = System.currentTimeMillis();
            if ("/meta/connect".equals(channel)) {
                // The connect message's connectionType field is not read.
                return stream(client, m);
            }
            if ("/meta/disconnect".equals(channel)) {
                removeClient(client);
                out.add(success(m));
            } else if ("/meta/bind".equals(channel)) {
                for (JsonElement r : array(m.get("records"))) {
                    JsonObject record = r.getAsJsonObject();
                    client.records.put(str(record, "key"), record);
                }
                JsonObject reply = success(m);
                reply.add("records", m.has("records") ? m.get("records") : new JsonArray());
                out.add(reply);
            } else if ("/meta/unbind".equals(channel)) {
                for (JsonElement r : array(m.get("records"))) {
                    client.records.remove(str(r.getAsJsonObject(), "key"));
                }
                JsonObject reply = success(m);
                reply.add("records", m.has("records") ? m.get("records") : new JsonArray());
                out.add(reply);
            } else if ("/meta/subscribe".equals(channel)) {
                out.add(subscribe(client, m));
            } else if ("/meta/unsubscribe".equals(channel)) {
                List<String> channels = strings(m.get("subscription"));
                for (String c : channels) {
                    unsubscribe(client, c);
                }
                JsonObject reply = success(m);
                reply.add("subscription", m.get("subscription"));
                out.add(reply);
            } else if ("/meta/notify".equals(channel)) {
                out.add(notify(client, m));
            } else if (channel != null && channel.startsWith("/service/")) {
                JsonObject reply = success(m);
                if (m.has("data")) {
                    reply.add("data", m.get("data"));
                }
                out.add(reply);
            } else if (channel != null && !channel.startsWith("/meta/")) {
                out.add(publish(client, m));
            } else {
                JsonObject reply = reply(m);
                reply.addProperty("successful", false);
                reply.addProperty("error", "400::Unknown meta channel " + channel + ".");
                out.add(reply);
            }
        }
        return out;
    }

    private JsonObject handshake(JsonObject m) {
        // The request's version and supportedConnectionTypes are never checked, so every handshake
        // gets a new client, whereas a Bayeux server refuses a client that offers no connection
        // type it supports.
        ClientState client = new ClientState(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        synchronized (lock) {
            dropIdleClients();
            clients.put(client.clientId, client);
        }
        JsonObject reply = reply(m);
        reply.addProperty("successful", true);
        reply.addProperty("clientId", client.clientId);
        reply.addProperty("version", "1.0");
        JsonArray types = new JsonArray();
        types.add("long-polling");
        reply.add("supportedConnectionTypes", types);
        JsonObject advice = new JsonObject();
        advice.addProperty("interval", 0);
        advice.addProperty("reconnect", "retry");
        reply.add("advice", advice);
        JsonObject ext = ext(m);
        ext.addProperty("fm.sessionId", client.sessionId);
        ext.addProperty("fm.timeout", SERVER_TIMEOUT_MS);
        reply.add("ext", ext);
        return reply;
    }

    /** Holds the stream request until something is queued for the client or the timeout ends. */
    private List<JsonObject> stream(ClientState client, JsonObject m) {
        long deadline = System.currentTimeMillis() + SERVER_TIMEOUT_MS;
        client.polling = true;
        try {
            while (client.outbox.isEmpty() && clients.get(client.clientId) == client) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    break;
                }
                try {
                    lock.wait(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        } finally {
            client.polling = false;
            client.lastSeen = System.currentTimeMillis();
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (!client.outbox.isEmpty()) {
            // Data goes out alone; the client answers it with its next stream request.
            out.addAll(client.outbox);
            client.outbox.clear();
        } else {
            JsonObject reply = success(m);
            reply.addProperty("clientId", client.clientId);
            out.add(reply);
        }
        return out;
    }

    private JsonObject subscribe(ClientState client, JsonObject m) {
        List<String> channels = strings(m.get("subscription"));
        JsonObject present = new JsonObject();
        for (String c : channels) {
            LinkedHashSet<String> set = subscribers.get(c);
            if (set == null) {
                set = new LinkedHashSet<String>();
                subscribers.put(c, set);
            }
            boolean added = set.add(client.clientId);
            if (added && !c.startsWith(SUBSCRIBERS_PREFIX + "/")) {
                announce(client, c, "subscribe");
            }
            if (added && c.startsWith(INSTANCE_PREFIX)) {
                offerMedia(client, c);
            }
        }
        for (String c : channels) {
            if (!c.startsWith(SUBSCRIBERS_PREFIX + "/") && channels.contains(SUBSCRIBERS_PREFIX + c)) {
                JsonArray list = new JsonArray();
                for (String id : subscribers.get(c)) {
                    if (!id.equals(client.clientId) && clients.containsKey(id)) {
                        list.add(subscribedClient(clients.get(id)));
                    }
                }
                present.add(c, list);
            }
        }
        JsonObject reply = success(m);
        reply.add("subscription", m.get("subscription"));
        JsonObject ext = ext(m);
        if (present.size() > 0) {
            ext.add("fm.subscribers", present);
        }
        reply.add("ext", ext);
        return reply;
    }

    private void unsubscribe(ClientState client, String channel) {
        LinkedHashSet<String> set = subscribers.get(channel);
        if (set != null && set.remove(client.clientId)) {
            if (set.isEmpty()) {
                subscribers.remove(channel);
            }
            if (!channel.startsWith(SUBSCRIBERS_PREFIX + "/")) {
                announce(client, channel, "unsubscribe");
            }
        }
    }

    /** Tells the watchers of a channel ("/fm/subscribers" + channel) that a client came or went. */
    private void announce(ClientState client, String channel, String type) {
        String watchChannel = SUBSCRIBERS_PREFIX + channel;
        LinkedHashSet<String> watchers = subscribers.get(watchChannel);
        if (watchers == null) {
            return;
        }
        JsonObject change = new JsonObject();
        change.add("client", subscribedClient(client));
        change.addProperty("type", type);
        for (String id : watchers) {
            ClientState watcher = clients.get(id);
            if (watcher != null && watcher != client) {
                JsonObject message = new JsonObject();
                message.addProperty("channel", watchChannel);
                message.add("data", change);
                message.addProperty("timestamp", now());
                enqueue(watcher, message);
            }
        }
    }

    private JsonObject publish(ClientState client, JsonObject m) {
        String channel = str(m, "channel");
        JsonObject ext = ext(m);
        JsonObject publishing = new JsonObject();
        publishing.addProperty("clientId", client.clientId);
        publishing.add("boundRecords", publicRecords(client));
        ext.add("fm.publishing", publishing);
        LinkedHashSet<String> set = subscribers.get(channel);
        if (set != null) {
            for (String id : set) {
                ClientState target = clients.get(id);
                if (target != null) {
                    JsonObject message = new JsonObject();
                    message.addProperty("channel", channel);
                    if (m.has("data")) {
                        message.add("data", m.get("data"));
                    }
                    message.add("ext", ext.deepCopy());
                    message.addProperty("timestamp", now());
                    enqueue(target, message);
                }
            }
        }
        JsonObject reply = success(m);
        if (m.has("data")) {
            reply.add("data", m.get("data"));
        }
        return reply;
    }

    /** The media server offers a joining member audio and video, as the conference signalling sends an offer. */
    private void offerMedia(ClientState client, String channel) {
        JsonObject offer = new JsonObject();
        offer.addProperty("type", "offer");
        // The offer has no ICE credentials, candidates or DTLS fingerprint, all of which a WebRTC
        // offer over UDP/TLS/RTP/SAVPF carries.
        offer.addProperty("sdp", "v=0\r\no=- " + (System.currentTimeMillis() / 1000) + " 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 127.0.0.1\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 127.0.0.1\r\na=mid:1\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\n");
        offer.addProperty("renegotiation", false);
        JsonObject records = new JsonObject();
        records.addProperty("fm.chat.userId", mediaServerId);
        records.addProperty("fm.chat.userNickname", "fm.icelink.websync");
        JsonObject publishing = new JsonObject();
        publishing.addProperty("clientId", mediaServerId);
        publishing.add("boundRecords", records);
        JsonObject ext = new JsonObject();
        ext.addProperty("fm.tag", "fm.icelink.websync.offeranswer");
        ext.add("fm.publishing", publishing);
        JsonObject message = new JsonObject();
        message.addProperty("channel", channel);
        message.add("data", offer);
        message.add("ext", ext);
        message.addProperty("timestamp", now());
        enqueue(client, message);
    }

    private JsonObject notify(ClientState client, JsonObject m) {
        JsonObject ext = ext(m);
        String targetId = ext.has("fm.notify") && !ext.get("fm.notify").isJsonNull() ? ext.get("fm.notify").getAsString() : null;
        ClientState target = targetId == null ? null : clients.get(targetId);
        if (target == null) {
            JsonObject reply = reply(m);
            reply.addProperty("successful", false);
            reply.addProperty("error", "404::The client to notify is not connected.");
            return reply;
        }
        JsonObject notifying = new JsonObject();
        notifying.addProperty("clientId", client.clientId);
        notifying.add("boundRecords", publicRecords(client));
        JsonObject outExt = ext.deepCopy();
        outExt.add("fm.notifying", notifying);
        JsonObject message = new JsonObject();
        message.addProperty("channel", "/meta/notify");
        if (m.has("data")) {
            message.add("data", m.get("data"));
        }
        message.add("ext", outExt);
        message.addProperty("timestamp", now());
        enqueue(target, message);
        return success(m);
    }

    private void enqueue(ClientState target, JsonObject message) {
        target.outbox.add(message);
        lock.notifyAll();
    }

    private void removeClient(ClientState client) {
        clients.remove(client.clientId);
        for (String channel : new ArrayList<String>(subscribers.keySet())) {
            unsubscribe(client, channel);
        }
        lock.notifyAll();
    }

    private void dropIdleClients() {
        long now = System.currentTimeMillis();
        for (ClientState c : new ArrayList<ClientState>(clients.values())) {
            if (!c.polling && now - c.lastSeen > IDLE_LIMIT_MS) {
                removeClient(c);
            }
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    private static JsonObject subscribedClient(ClientState c) {
        JsonObject o = new JsonObject();
        o.addProperty("clientId", c.clientId);
        o.add("boundRecords", publicRecords(c));
        return o;
    }

    private static JsonObject publicRecords(ClientState c) {
        JsonObject records = new JsonObject();
        for (Map.Entry<String, JsonObject> entry : c.records.entrySet()) {
            JsonObject r = entry.getValue();
            boolean isPrivate = r.has("private") && !r.get("private").isJsonNull() && r.get("private").getAsBoolean();
            if (!isPrivate) {
                records.add(entry.getKey(), r.has("value") ? r.get("value") : com.google.gson.JsonNull.INSTANCE);
            }
        }
        return records;
    }

    private static JsonObject reply(JsonObject m) {
        JsonObject reply = new JsonObject();
        reply.addProperty("channel", str(m, "channel"));
        if (m.has("id")) {
            reply.add("id", m.get("id"));
        }
        if (m.has("clientId")) {
            reply.add("clientId", m.get("clientId"));
        }
        reply.addProperty("timestamp", now());
        return reply;
    }

    private static JsonObject success(JsonObject m) {
        JsonObject reply = reply(m);
        reply.addProperty("successful", true);
        if (m.has("ext")) {
            reply.add("ext", m.get("ext"));
        }
        return reply;
    }

    private static JsonObject ext(JsonObject m) {
        JsonElement e = m.get("ext");
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<String>();
        if (e == null || e.isJsonNull()) {
            return list;
        }
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsString());
            }
        } else {
            list.add(e.getAsString());
        }
        return list;
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
