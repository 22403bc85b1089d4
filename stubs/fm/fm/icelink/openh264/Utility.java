// Stand-in for fm.icelink.openh264.Utility of the real-time media SDK (not served by any
// registry): OpenH264 support. The native OpenH264 library is not part of this build and is not
// downloaded, so it is reported as not supported.
package fm.icelink.openh264;

import fm.icelink.Future;
import fm.icelink.Promise;

public class Utility {
    public static boolean isSupported() {
        return false;
    }

    public static String getLoadLibraryName() {
        return "libopenh264.so";
    }

    public static Future<Object> downloadOpenH264(String directoryPath) {
        Promise<Object> promise = new Promise<Object>();
        promise.reject(new Exception("OpenH264 is not available in this build."));
        return promise;
    }
}
