// Stand-in for fm.icelink.IceGatherPolicy of the real-time media SDK (not served by any registry): which ICE candidates are gathered.
package fm.icelink;

public enum IceGatherPolicy {
    All,
    NoHost,
    Relay
}
