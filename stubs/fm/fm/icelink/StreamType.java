// Stand-in for fm.icelink.StreamType of the real-time media SDK (not served by any registry): the kinds of streams.
package fm.icelink;

public enum StreamType {
    Audio,
    Video,
    Application
}
