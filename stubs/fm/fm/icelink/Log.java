// Stand-in for fm.icelink.Log of the real-time media SDK (not served by any registry): the media
// engine's log. It writes through fm.Log, so the provider set there (fm.AndroidLogProvider)
// receives it too.
package fm.icelink;

import fm.LogLevel;

public class Log {
    private static final class ClassLog implements ILog {
        private final String tag;

        ClassLog(Class<?> type) {
            tag = "[" + type.getSimpleName() + "] ";
        }

        public void debug(String message) {
            fm.Log.write(LogLevel.Debug, tag + message, null);
        }

        public void debug(String message, Exception ex) {
            fm.Log.write(LogLevel.Debug, tag + message, ex);
        }

        public void info(String message) {
            fm.Log.write(LogLevel.Info, tag + message, null);
        }

        public void warn(String message) {
            fm.Log.write(LogLevel.Warn, tag + message, null);
        }

        public void warn(String message, Exception ex) {
            fm.Log.write(LogLevel.Warn, tag + message, ex);
        }

        public void error(String message) {
            fm.Log.write(LogLevel.Error, tag + message, null);
        }

        public void error(String message, Exception ex) {
            fm.Log.write(LogLevel.Error, tag + message, ex);
        }

        public boolean getIsInfoEnabled() {
            fm.LogProvider provider = fm.Log.getProvider();
            return provider != null && provider.isEnabled(LogLevel.Info);
        }
    }

    public static ILog getLogger(Class<?> type) {
        return new ClassLog(type);
    }

    public static void debug(String message) {
        fm.Log.debug(message);
    }

    public static void info(String message) {
        fm.Log.info(message);
    }

    public static void warn(String message) {
        fm.Log.warn(message);
    }

    public static void error(String message) {
        fm.Log.error(message);
    }

    public static void error(String message, Exception ex) {
        fm.Log.error(message, ex);
    }
}
