// Stand-in for fm.icelink.DataStream of the real-time media SDK (not served by any registry):
// the data stream of a connection: its data channels over SCTP.
package fm.icelink;

public class DataStream extends Stream {
    private String _canonicalName;
    private SctpTransport _sctpTransport;
    private ReliableTransport _reliableDataTransport;
    private boolean _legacyChannelMatching;

    public String getCanonicalName() {
        return _canonicalName;
    }

    public void setCanonicalName(String value) {
        _canonicalName = value;
    }

    public SctpTransport getSctpTransport() {
        return _sctpTransport;
    }

    public void setSctpTransport(SctpTransport value) {
        _sctpTransport = value;
    }

    public ReliableTransport getReliableDataTransport() {
        return _reliableDataTransport;
    }

    public void setReliableDataTransport(ReliableTransport value) {
        _reliableDataTransport = value;
    }

    public boolean getLegacyChannelMatching() {
        return _legacyChannelMatching;
    }

    public void setLegacyChannelMatching(boolean value) {
        _legacyChannelMatching = value;
    }

  private final DataChannel[] channels;

  public DataStream(DataChannel[] channels) {
      super(StreamType.Application);
      this.channels = channels;
  }

  public DataChannel[] getChannels() {
      return channels;
  }

  /**
   * Both message counts are fixed at zero in this stub, whereas the SDK counts the stream's actual
   * messages.
   */
  public DataStreamStats getStats() {
      return new DataStreamStats(getId(), 0, 0);
  }
}
