// Stand-in for fm.icelink.MediaBuffer of the real-time media SDK (not served by any registry): the
// data of a frame in one format.
package fm.icelink;

public abstract class MediaBuffer {
    private DataBuffer dataBuffer;

    protected MediaBuffer(DataBuffer dataBuffer) {
        this.dataBuffer = dataBuffer;
    }

    public DataBuffer getDataBuffer() {
        return dataBuffer;
    }

    public void setDataBuffer(DataBuffer value) {
        dataBuffer = value;
    }

    public abstract MediaFormat getMediaFormat();

    public void keep() {
        if (dataBuffer != null) {
            dataBuffer.keep();
        }
    }

    public void free() {
        if (dataBuffer != null) {
            dataBuffer.free();
        }
    }
}
