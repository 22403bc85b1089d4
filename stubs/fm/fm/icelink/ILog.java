// Stand-in for fm.icelink.ILog of the real-time media SDK (not served by any registry): a logger
// for one class.
package fm.icelink;

public interface ILog {
    void debug(String message);

    void debug(String message, Exception ex);

    void info(String message);

    void warn(String message);

    void warn(String message, Exception ex);

    void error(String message);

    void error(String message, Exception ex);

    boolean getIsInfoEnabled();
}
