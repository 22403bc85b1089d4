// Stand-in for fm.AndroidLogProvider of the real-time media SDK: writes fm.Log output to logcat.
package fm;

public class AndroidLogProvider extends LogProvider {
    private static final String TAG = "FM";

    public AndroidLogProvider(LogLevel level) {
        super(level);
    }

    protected void write(LogLevel level, String message, Exception ex) {
        switch (level) {
            case Debug:
                android.util.Log.d(TAG, message, ex);
                break;
            case Info:
                android.util.Log.i(TAG, message, ex);
                break;
            case Warn:
                android.util.Log.w(TAG, message, ex);
                break;
            default:
                android.util.Log.e(TAG, message, ex);
                break;
        }
    }
}
