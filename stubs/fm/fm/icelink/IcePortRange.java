// Stand-in for fm.icelink.IcePortRange of the real-time media SDK (not served by any registry):
// the local port range ICE gathers on (0 to 0: any port).
package fm.icelink;

public class IcePortRange {
    private int _minimumPort = 0;
    private int _maximumPort = 0;

    public int getMinimumPort() {
        return _minimumPort;
    }

    public void setMinimumPort(int value) {
        _minimumPort = value;
    }

    public int getMaximumPort() {
        return _maximumPort;
    }

    public void setMaximumPort(int value) {
        _maximumPort = value;
    }

}
