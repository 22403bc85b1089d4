// Stand-in for fm.LogProvider of the real-time media SDK: where fm.Log writes, from a minimum level.
package fm;

public abstract class LogProvider {
    private final LogLevel level;

    protected LogProvider(LogLevel level) {
        this.level = level;
    }

    public LogLevel getLevel() {
        return level;
    }

    public boolean isEnabled(LogLevel l) {
        return l.ordinal() >= level.ordinal();
    }

    protected abstract void write(LogLevel level, String message, Exception ex);
}
