// Stand-in for fm.icelink.SessionDescription of the real-time media SDK (not served by any
// registry): an SDP offer or answer as exchanged between peers; JSON form
// {"type":"offer"|"answer","sdp":"...","tieBreaker":"...","renegotiation":false}.
package fm.icelink;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fm.icelink.sdp.Message;

public class SessionDescription {
    private SessionDescriptionType type;
    private Message sdpMessage;
    private String tieBreaker;
    private boolean renegotiation;

    public SessionDescription(SessionDescriptionType type, Message sdpMessage) {
        this.type = type;
        this.sdpMessage = sdpMessage;
    }

    public SessionDescriptionType getType() {
        return type;
    }

    public boolean getIsOffer() {
        return type == SessionDescriptionType.Offer;
    }

    public boolean getIsAnswer() {
        return type == SessionDescriptionType.Answer;
    }

    public Message getSdpMessage() {
        return sdpMessage;
    }

    public void setSdpMessage(Message value) {
        sdpMessage = value;
    }

    public String getTieBreaker() {
        return tieBreaker;
    }

    public void setTieBreaker(String value) {
        tieBreaker = value;
    }

    public boolean getRenegotiation() {
        return renegotiation;
    }

    public void setRenegotiation(boolean value) {
        renegotiation = value;
    }

    /** The session id of the "o=" line. */
    public long getSessionId() {
        return sdpMessage.getSessionId();
    }

    /** The session version of the "o=" line. */
    public long getSessionVersion() {
        return sdpMessage.getSessionVersion();
    }

    public String toJson() {
        return toJson(this);
    }

    public static String toJson(SessionDescription description) {
        if (description == null) {
            return "null";
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", description.type == SessionDescriptionType.Offer ? "offer" : "answer");
        o.addProperty("sdp", description.sdpMessage == null ? null : description.sdpMessage.toString());
        if (description.tieBreaker != null) {
            o.addProperty("tieBreaker", description.tieBreaker);
        }
        o.addProperty("renegotiation", description.renegotiation);
        return o.toString();
    }

    /** The description in the JSON, or null when it is not one. */
    public static SessionDescription fromJson(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (!e.isJsonObject()) {
                return null;
            }
            JsonObject o = e.getAsJsonObject();
            String type = o.get("type").getAsString();
            SessionDescription description = new SessionDescription("offer".equalsIgnoreCase(type) ? SessionDescriptionType.Offer : SessionDescriptionType.Answer,
                Message.parse(o.get("sdp").getAsString()));
            if (o.has("tieBreaker") && !o.get("tieBreaker").isJsonNull()) {
                description.tieBreaker = o.get("tieBreaker").getAsString();
            }
            if (o.has("renegotiation")) {
                description.renegotiation = o.get("renegotiation").getAsBoolean();
            }
            return description;
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
