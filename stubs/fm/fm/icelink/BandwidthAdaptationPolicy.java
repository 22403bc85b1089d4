// Stand-in for fm.icelink.BandwidthAdaptationPolicy of the real-time media SDK (not served by any registry): whether a video stream adapts its bitrate to the available bandwidth.
package fm.icelink;

public enum BandwidthAdaptationPolicy {
    Enabled,
    Disabled
}
