// Stand-in for the remote media base of the real-time media SDK (fm.icelink, not served by any
// registry): media received from a peer, with a playback volume.
package fm.icelink;

public abstract class RemoteMedia extends Media {
    private volatile double audioVolume = 1.0;

    public double getAudioVolume() {
        return audioVolume;
    }

    /** Playback volume from 0 (silent) to 1. */
    public void setAudioVolume(double value) {
        audioVolume = Math.max(0, Math.min(1, value));
    }
}
