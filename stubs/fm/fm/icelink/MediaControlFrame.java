// Stand-in for fm.icelink.MediaControlFrame of the real-time media SDK (not served by any
// registry): a control message sent back up a track (towards the sender).
package fm.icelink;

public class MediaControlFrame {
}
