// Stand-in for fm.icelink.StreamCollection of the real-time media SDK (not served by any
// registry): the streams of a connection, in the order they were added.
package fm.icelink;

import java.util.ArrayList;

public class StreamCollection {
  private final ArrayList<Stream> streams = new ArrayList<Stream>();

  public synchronized void addMany(Stream[] values) {
      for (Stream s : values) {
          if (!streams.contains(s)) {
              streams.add(s);
          }
      }
  }

  public synchronized boolean remove(Stream value) {
      return streams.remove(value);
  }

  public synchronized int getCount() {
      return streams.size();
  }

  public synchronized Stream[] getValues() {
      return streams.toArray(new Stream[0]);
  }

  public synchronized Stream getByType(StreamType type) {
      for (Stream s : streams) {
          if (s.getType() == type) {
              return s;
          }
      }
      return null;
  }

  public synchronized ArrayList<Stream> getManyByType(StreamType type) {
      ArrayList<Stream> list = new ArrayList<Stream>();
      for (Stream s : streams) {
          if (s.getType() == type) {
              list.add(s);
          }
      }
      return list;
  }
}
