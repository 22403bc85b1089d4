// Stand-in for fm.icelink.IVideoOutput of the real-time media SDK (not served by any registry):
// something that produces video frames (a source or a pipe).
package fm.icelink;

public interface IVideoOutput {
    VideoFormat getOutputFormat();

    void addOutput(IVideoInput output);

    void removeOutput(IVideoInput output);
}
