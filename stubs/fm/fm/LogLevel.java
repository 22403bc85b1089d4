// Stand-in for fm.LogLevel of the real-time media SDK: log levels, lowest first.
package fm;

public enum LogLevel {
    Debug,
    Info,
    Warn,
    Error
}
