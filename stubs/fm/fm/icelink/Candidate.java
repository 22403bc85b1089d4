// Stand-in for fm.icelink.Candidate of the real-time media SDK (not served by any registry): an ICE
// candidate as exchanged between peers (trickle ICE); JSON form
// {"candidate":"candidate:...","sdpMLineIndex":0}.
package fm.icelink;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fm.icelink.sdp.ice.CandidateAttribute;

public class Candidate {
    private CandidateAttribute sdpCandidateAttribute;
    private int sdpMediaIndex;
    private boolean dispatched;

    public Candidate(int sdpMediaIndex, CandidateAttribute sdpCandidateAttribute) {
        this.sdpMediaIndex = sdpMediaIndex;
        this.sdpCandidateAttribute = sdpCandidateAttribute;
    }

    public CandidateAttribute getSdpCandidateAttribute() {
        return sdpCandidateAttribute;
    }

    public void setSdpCandidateAttribute(CandidateAttribute value) {
        sdpCandidateAttribute = value;
    }

    public int getSdpMediaIndex() {
        return sdpMediaIndex;
    }

    public void setSdpMediaIndex(int value) {
        sdpMediaIndex = value;
    }

    /** True when the candidate has been sent to the peer already (in a description). */
    public boolean getDispatched() {
        return dispatched;
    }

    public void setDispatched(boolean value) {
        dispatched = value;
    }

    public String toJson() {
        return toJson(this);
    }

    public static String toJson(Candidate candidate) {
        if (candidate == null) {
            return "null";
        }
        JsonObject o = new JsonObject();
        o.addProperty("candidate", "candidate:" + candidate.sdpCandidateAttribute.getValue());
        o.addProperty("sdpMLineIndex", candidate.sdpMediaIndex);
        return o.toString();
    }

    /** The candidate in the JSON, or null when it is not one. */
    public static Candidate fromJson(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            if (!e.isJsonObject()) {
                return null;
            }
            JsonObject o = e.getAsJsonObject();
            return new Candidate(o.get("sdpMLineIndex").getAsInt(), CandidateAttribute.parseValue(o.get("candidate").getAsString()));
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
