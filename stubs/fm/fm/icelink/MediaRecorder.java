// Stand-in for fm.icelink.MediaRecorder of the real-time media SDK (not served by any registry):
// writes media to a file; opening a recorder opens a new file.
package fm.icelink;

public abstract class MediaRecorder {
    private final String path;
    private volatile String openPath;

    protected MediaRecorder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The file being written now, or null when closed. */
    public String getOpenPath() {
        return openPath;
    }

    public boolean getOpened() {
        return openPath != null;
    }

    public boolean open() {
        if (openPath != null) {
            return true;
        }
        if (doOpen(path)) {
            openPath = path;
            return true;
        }
        return false;
    }

    public boolean close() {
        if (openPath == null) {
            return false;
        }
        openPath = null;
        return doClose();
    }

    protected abstract boolean doOpen(String path);

    protected abstract boolean doClose();
}
