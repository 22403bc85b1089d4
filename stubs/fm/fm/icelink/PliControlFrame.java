// Stand-in for fm.icelink.PliControlFrame of the real-time media SDK (not served by any registry):
// a picture loss indication (asks the sender for a key frame).
package fm.icelink;

public class PliControlFrame extends MediaControlFrame {
}
