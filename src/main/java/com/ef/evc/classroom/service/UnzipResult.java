/*
 * Immutable outcome of an unzip task: a success flag, the file reported back to the caller, and
 * the exception on failure, null on success.
 */
package com.ef.evc.classroom.service;

import java.io.File;

public class UnzipResult {
    private final Exception errorCause;
    private final boolean ok;
    private final File srcZipFile;

    public UnzipResult(boolean ok, File srcZipFile, Exception errorCause) {
        this.ok = ok;
        this.srcZipFile = srcZipFile;
        this.errorCause = errorCause;
    }

    public Exception getErrorCause() {
        return errorCause;
    }

    public File getSrcZipFile() {
        return srcZipFile;
    }

    public boolean isOk() {
        return ok;
    }
}
