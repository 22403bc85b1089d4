// Stand-in for fm.icelink.RtpReceiver of the real-time media SDK (not served by any registry):
// the receiving side of an RTP transport (jitter buffer).
package fm.icelink;

public class RtpReceiver<TFrame, TBuffer, TBufferCollection, TFormat, TFormatCollection> {
    private boolean _flushBuffer;

    public boolean getFlushBuffer() {
        return _flushBuffer;
    }

    public void setFlushBuffer(boolean value) {
        _flushBuffer = value;
    }

}
