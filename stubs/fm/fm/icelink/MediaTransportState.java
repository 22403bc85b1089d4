// Stand-in for fm.icelink.MediaTransportState of the real-time media SDK (not served by any registry): the lifecycle states of a media (RTP) transport.
package fm.icelink;

public enum MediaTransportState {
    New,
    Starting,
    Started,
    Stopping,
    Stopped,
    Failed
}
