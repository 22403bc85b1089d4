// Stand-in for fm.icelink.sdp.ice.CandidateAttribute of the real-time media SDK (not served by any
// registry): an ICE candidate line ("a=candidate:<foundation> <component> <transport> <priority>
// <address> <port> typ <type> ...", RFC 8839).
package fm.icelink.sdp.ice;

import fm.icelink.sdp.Attribute;

public class CandidateAttribute extends Attribute {
    private final String foundation;
    private final int componentId;
    private final String transport;
    private final long priority;
    private final String connectionAddress;
    private final int port;
    private final String candidateType;

    private CandidateAttribute(String value, String[] f) {
        super("candidate", value);
        foundation = f[0];
        componentId = Integer.parseInt(f[1]);
        transport = f[2];
        priority = Long.parseLong(f[3]);
        connectionAddress = f[4];
        port = Integer.parseInt(f[5]);
        candidateType = f.length > 7 && "typ".equals(f[6]) ? f[7] : null;
    }

    public static CandidateAttribute parseValue(String value) {
        String v = value.trim();
        if (v.startsWith("candidate:")) {
            v = v.substring("candidate:".length());
        }
        return new CandidateAttribute(v, v.split("\\s+"));
    }

    public String getFoundation() {
        return foundation;
    }

    public int getComponentId() {
        return componentId;
    }

    public String getTransport() {
        return transport;
    }

    public long getPriority() {
        return priority;
    }

    public String getConnectionAddress() {
        return connectionAddress;
    }

    public int getPort() {
        return port;
    }

    public String getCandidateType() {
        return candidateType;
    }
}
