// Stand-in for fm.icelink.IceServer of the real-time media SDK (not served by any registry): a
// STUN or TURN server ("stun:host:port", "turn:host:port?transport=udp") with its credentials.
package fm.icelink;

public class IceServer {
    private final String url;
    private final String username;
    private final String password;

    public IceServer(String url) {
        this(url, null, null);
    }

    public IceServer(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean getIsTurn() {
        return url != null && (url.startsWith("turn:") || url.startsWith("turns:"));
    }
}
