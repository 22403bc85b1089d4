/*
 * Extracts zip archives with java.util.zip, either from a named file into its own directory or
 * from any input stream into a destination directory. Each entry name is checked by entryFile
 * before anything is written. Directories are created as needed, and entry data is copied through
 * a 1 KB buffer until read returns -1. Both methods are static synchronized, so only one
 * extraction runs at a time in the process, and the shared buffer used by unpack is never written
 * by two threads at once.
 */
package com.ef.evc.classroom.service;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {

    /**
     * Shared across calls; unpack's class-level lock keeps two extractions from using it at once.
     */
    private static byte[] buffer = new byte[1024];

    /**
     * Resolves an entry name against baseDir and throws IOException unless the canonical path
     * equals the base or lies under it. For example, base /data/x with name ../y resolves to
     * /data/y, which lacks the /data/x/ prefix, so it is rejected.
     */
    private static File entryFile(String baseDir, String name) throws IOException {
        String basePath = new File(baseDir + "/").getCanonicalPath();
        File file = new File(baseDir + "/" + name);
        String filePath = file.getCanonicalPath();
        // Appending the separator stops a sibling such as /data/xy from passing the prefix test
        // for /data/x.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + name);
        }
        return file;
    }

    public static synchronized void unpack(String dirPath, String zipFileName) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(dirPath + "/" + zipFileName);
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry != null) {
                String name = nextEntry.getName();
                File file = entryFile(dirPath, name);
                if (!nextEntry.isDirectory()) {
                    // Parent directories are created because a file entry may come before, or
                    // without, an entry for its directory.
                    file.getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        // read returns data only for the current entry and -1 at its end, so each
                        // file gets just its entry's bytes.
                        int read = zipInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();
                } else {
                    file.mkdirs();
                }
                zipInputStream.closeEntry();
            } else {
                // getNextEntry returning null marks the end of the archive.
                zipInputStream.close();
                return;
            }
        }
    }

    /**
     * Same loop as unpack, but it reads from the caller's stream, which is closed at the end
     * through the wrapping ZipInputStream. It uses a buffer local to the call, returns true on
     * completion, and throws on any failure rather than returning false.
     */
    public static synchronized boolean unpackToDir(InputStream inputStream, String destDir) throws IOException {
        ZipInputStream zipInputStream;
        FileOutputStream fileOutputStream;
        zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
        byte[] entryBuffer = null;
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry != null) {
                String name = nextEntry.getName();
                File file = entryFile(destDir, name);
                if (!nextEntry.isDirectory()) {
                    file.getParentFile().mkdirs();
                    fileOutputStream = new FileOutputStream(file);
                    if (entryBuffer == null) {
                        entryBuffer = new byte[1024];
                    }
                    while (true) {
                        int read = zipInputStream.read(entryBuffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(entryBuffer, 0, read);
                    }
                    fileOutputStream.close();
                } else {
                    file.mkdirs();
                }
                zipInputStream.closeEntry();
            } else {
                zipInputStream.close();
                return true;
            }
        }
    }
}
