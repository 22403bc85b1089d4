// Stand-in for fm.icelink.Media of the real-time media SDK (not served by any registry): the base
// of local and remote media: an id, audio level events (from the PCM that passes) and frame grabs
// (the next video frame that passes).
package fm.icelink;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Media {
    private final String id = Utility.generateId();
    private final CopyOnWriteArrayList<IAction1<Double>> onAudioLevel = new CopyOnWriteArrayList<IAction1<Double>>();
    private final ArrayList<Promise<VideoBuffer>> pendingGrabs = new ArrayList<Promise<VideoBuffer>>();
    private volatile boolean destroyed;

    public String getId() {
        return id;
    }

    public void addOnAudioLevel(IAction1<Double> value) {
        onAudioLevel.add(value);
    }

    public void removeOnAudioLevel(IAction1<Double> value) {
        onAudioLevel.remove(value);
    }

    protected void raiseAudioLevel(double level) {
        for (IAction1<Double> action : onAudioLevel) {
            action.invoke(level);
        }
    }

    /** The level of a PCM (16-bit little-endian) buffer: its RMS, from 0 (silence) to 1 (full scale). */
    static double computeAudioLevel(AudioBuffer buffer) {
        byte[] pcm = buffer.getDataBuffer().getData();
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            short sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            double s = sample / 32768.0;
            sum += s * s;
        }
        return Math.min(1.0, Math.sqrt(sum / samples));
    }

    /** A future for the next video frame this media passes. */
    public Future<VideoBuffer> grabVideoFrame() {
        Promise<VideoBuffer> promise = new Promise<VideoBuffer>();
        if (destroyed) {
            promise.reject(new Exception("The media has been destroyed."));
            return promise;
        }
        synchronized (pendingGrabs) {
            pendingGrabs.add(promise);
        }
        return promise;
    }

    /** Hands a video frame to the grabs waiting for one. */
    protected void offerVideoFrame(VideoFrame frame) {
        ArrayList<Promise<VideoBuffer>> grabs;
        synchronized (pendingGrabs) {
            if (pendingGrabs.isEmpty()) {
                return;
            }
            grabs = new ArrayList<Promise<VideoBuffer>>(pendingGrabs);
            pendingGrabs.clear();
        }
        VideoBuffer buffer = frame.getBuffer();
        for (Promise<VideoBuffer> grab : grabs) {
            grab.resolve(buffer.clone());
        }
    }

    public boolean getIsDestroyed() {
        return destroyed;
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        ArrayList<Promise<VideoBuffer>> grabs;
        synchronized (pendingGrabs) {
            grabs = new ArrayList<Promise<VideoBuffer>>(pendingGrabs);
            pendingGrabs.clear();
        }
        for (Promise<VideoBuffer> grab : grabs) {
            grab.reject(new Exception("The media has been destroyed."));
        }
        doDestroy();
    }

    protected abstract void doDestroy();
}
