/*
 * Runs unzip jobs on the supplied executor and reports each outcome through a Listener callback on
 * the worker thread. addUnzipTask extracts an archive into its own directory;
 * addUnzipTaskUnzipFromTo extracts to a separate destination through Zip4j.
 */
package com.ef.evc.classroom.service;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

import net.lingala.zip4j.exception.ZipException;

public class UnzipService {
    private final ExecutorService executor;

    public UnzipService(ExecutorService executor) {
        this.executor = executor;
    }

    public void addUnzipTask(final String dirPath, final String zipFileName, final Listener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The reported file is the archive itself, built from dirPath and zipFileName with
                // a forward slash.
                File file = new File(dirPath + "/" + zipFileName);
                try {
                    Zip.unpack(dirPath, zipFileName);
                    listener.onComplete(new UnzipResult(true, file, null));
                } catch (IOException e) {
                    listener.onComplete(new UnzipResult(false, file, e));
                }
            }
        });
    }

    public void addUnzipTaskUnzipFromTo(final String zipFilePath, final String destinationDir, final Listener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Zip4j.unzip(zipFilePath, destinationDir);
                    // Here the reported file is the destination directory, not the archive.
                    listener.onComplete(new UnzipResult(true, new File(destinationDir), null));
                } catch (ZipException e) {
                    e.printStackTrace();
                    listener.onComplete(new UnzipResult(false, new File(destinationDir), e));
                }
            }
        });
    }

    public interface Listener {
        void onComplete(UnzipResult unzipResult);
    }
}
