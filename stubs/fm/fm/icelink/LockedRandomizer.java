// Stand-in for fm.icelink.LockedRandomizer of the real-time media SDK (not served by any
// registry): a shared, thread-safe source of random bytes.
package fm.icelink;

import java.security.SecureRandom;

public class LockedRandomizer {
    private static final SecureRandom random = new SecureRandom();

    public static void nextBytes(byte[] bytes) {
        synchronized (random) {
            random.nextBytes(bytes);
        }
    }
}
