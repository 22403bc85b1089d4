// Stand-in for fm.DateExtensions of the real-time media SDK: UTC now and .NET ticks
// (100 ns units since 0001-01-01).
package fm;

import java.util.Date;

public class DateExtensions {
    private static final long TICKS_AT_EPOCH = 621355968000000000L;

    public static Date getUtcNow() {
        return new Date();
    }

    public static long getTicks(Date date) {
        return date.getTime() * 10000L + TICKS_AT_EPOCH;
    }
}
