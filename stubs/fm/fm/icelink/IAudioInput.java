// Stand-in for the audio input side of the real-time media SDK (fm.icelink, not served by any
// registry): something that takes audio frames (a pipe or a sink).
package fm.icelink;

public interface IAudioInput {
    boolean processFrame(AudioFrame frame);
}
