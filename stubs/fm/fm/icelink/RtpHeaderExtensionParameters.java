// Stand-in for fm.icelink.RtpHeaderExtensionParameters of the real-time media SDK (not served by
// any registry): the RTP header extensions a transport uses and their directions.
package fm.icelink;

public class RtpHeaderExtensionParameters {
    private Object _rtpHeaderExtensionRegistry;
    private StreamDirection _absoluteSenderTimeDirection;
    private StreamDirection _sdesMidDirection;
    private StreamDirection _sdesRtpStreamIdDirection;
    private StreamDirection _sdesRepairedRtpStreamIdDirection;

    public Object getRtpHeaderExtensionRegistry() {
        return _rtpHeaderExtensionRegistry;
    }

    public void setRtpHeaderExtensionRegistry(Object value) {
        _rtpHeaderExtensionRegistry = value;
    }

    public StreamDirection getAbsoluteSenderTimeDirection() {
        return _absoluteSenderTimeDirection;
    }

    public void setAbsoluteSenderTimeDirection(StreamDirection value) {
        _absoluteSenderTimeDirection = value;
    }

    public StreamDirection getSdesMidDirection() {
        return _sdesMidDirection;
    }

    public void setSdesMidDirection(StreamDirection value) {
        _sdesMidDirection = value;
    }

    public StreamDirection getSdesRtpStreamIdDirection() {
        return _sdesRtpStreamIdDirection;
    }

    public void setSdesRtpStreamIdDirection(StreamDirection value) {
        _sdesRtpStreamIdDirection = value;
    }

    public StreamDirection getSdesRepairedRtpStreamIdDirection() {
        return _sdesRepairedRtpStreamIdDirection;
    }

    public void setSdesRepairedRtpStreamIdDirection(StreamDirection value) {
        _sdesRepairedRtpStreamIdDirection = value;
    }

}
