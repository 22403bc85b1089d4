// Stand-in for fm.icelink.IceKeepAlivePolicy of the real-time media SDK (not served by any registry): which ICE candidate pairs are kept alive.
package fm.icelink;

public enum IceKeepAlivePolicy {
    All,
    Active
}
