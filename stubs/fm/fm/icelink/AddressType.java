// Stand-in for fm.icelink.AddressType of the real-time media SDK (not served by any registry): IP address families ICE gathers for.
package fm.icelink;

public enum AddressType {
    IPv4,
    IPv6
}
