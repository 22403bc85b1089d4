/*
 * Stream helpers: a close that ignores null and swallows errors, and a buffered copy that reports
 * cumulative progress to an optional listener, which can stop the copy by returning false.
 */
package com.ef.efekta.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {

    /**
     * A null listener never aborts; otherwise a false return from onBytesCopied aborts.
     */
    private static boolean shouldAbort(CopyListener copyListener, int numCumulativeBytesWritten, int contentLength) {
        if (copyListener == null) {
            return false;
        }
        return !copyListener.onBytesCopied(numCumulativeBytesWritten, contentLength);
    }

    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // ignoring
        }
    }

    /**
     * The listener is asked once with 0 before any read, then after each write. For example, 10000
     * bytes with a 4096 buffer and full reads gives 0, 4096, 8192, 10000. The method returns false
     * on abort without flushing, and it closes neither stream.
     */
    public static boolean copyStream(InputStream in, OutputStream out, CopyListener listener, int bufferSize, int contentLength) throws IOException {
        byte[] bytes = new byte[bufferSize];

        if (shouldAbort(listener, 0, contentLength)) {
            return false;
        }
        int numCumulativeBytesWritten = 0, numBytesRead;
        while ((numBytesRead = in.read(bytes, 0, bufferSize)) != -1) {
            out.write(bytes, 0, numBytesRead);
            numCumulativeBytesWritten += numBytesRead;
            if (shouldAbort(listener, numCumulativeBytesWritten, contentLength)) {
                return false;
            }
        }
        out.flush();
        return true;
    }

    public interface CopyListener {

        boolean onBytesCopied(int numCopiedBytes, int totalContentSize);
    }
}
