// Stand-in for fm.icelink.IceRole of the real-time media SDK (not served by any registry): the ICE role of an agent (RFC 8445).
package fm.icelink;

public enum IceRole {
    Controlling,
    Controlled
}
