// Stand-in for fm.icelink.PathUtility of the real-time media SDK (not served by any registry).
package fm.icelink;

import java.io.File;

public class PathUtility {
    public static String combinePaths(String path1, String path2) {
        return new File(path1, path2).getPath();
    }
}
