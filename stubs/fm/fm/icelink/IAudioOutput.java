// Stand-in for fm.icelink.IAudioOutput of the real-time media SDK (not served by any registry):
// something that produces audio frames (a source or a pipe).
package fm.icelink;

public interface IAudioOutput {
    AudioFormat getOutputFormat();

    void addOutput(IAudioInput output);

    void removeOutput(IAudioInput output);
}
