// Stand-in for fm.Log of the real-time media SDK: the SDK's log, silent until a provider is set.
package fm;

public class Log {
    private static volatile LogProvider provider;

    public static void setProvider(LogProvider value) {
        provider = value;
    }

    public static LogProvider getProvider() {
        return provider;
    }

    public static void write(LogLevel level, String message, Exception ex) {
        LogProvider p = provider;
        if (p != null && p.isEnabled(level)) {
            p.write(level, message, ex);
        }
    }

    public static void debug(String message) {
        write(LogLevel.Debug, message, null);
    }

    public static void info(String message) {
        write(LogLevel.Info, message, null);
    }

    public static void warn(String message) {
        write(LogLevel.Warn, message, null);
    }

    public static void warn(String message, Exception ex) {
        write(LogLevel.Warn, message, ex);
    }

    public static void error(String message) {
        write(LogLevel.Error, message, null);
    }

    public static void error(String message, Exception ex) {
        write(LogLevel.Error, message, ex);
    }
}
