// Stand-in for fm.icelink.BundlePolicy of the real-time media SDK (not served by any registry): how media streams share transports (RFC 8843 bundling).
package fm.icelink;

public enum BundlePolicy {
    Balanced,
    MaxCompatibility,
    MaxBundle,
    Disabled
}
