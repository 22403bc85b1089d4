// Stand-in for fm.icelink.MediaPipe of the real-time media SDK (not served by any registry): a
// processing step of a media track (converter, scaler, encoder, decoder, ...).
package fm.icelink;

public abstract class MediaPipe {
    private volatile boolean disabled;
    private volatile boolean destroyed;

    public abstract MediaFormat getInputFormat();

    public abstract MediaFormat getOutputFormat();

    public abstract String getLabel();

    public boolean getDisabled() {
        return disabled;
    }

    /** A disabled pipe drops the frames it gets. */
    public void setDisabled(boolean value) {
        disabled = value;
    }

    public boolean getIsDestroyed() {
        return destroyed;
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            doDestroy();
        }
    }

    protected abstract void doDestroy();
}
