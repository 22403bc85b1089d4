/*
 * Extracts zip archives into a destination directory, either all at once through the zip4j library
 * or entry by entry with explicit path checks. The entry-by-entry path walks the archive's file
 * headers and maps each entry to a file under the destination, rejecting any that resolve outside
 * it. It then creates directories, copies the entry's bytes through a fixed buffer and reapplies
 * stored attributes. A shared helper closes streams after each entry and again in final cleanup,
 * and every failure surfaces as an unchecked exception.
 */
package com.ef.evc.classroom.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.unzip.UnzipUtil;

public class Zip4j {
    /**
     * Copy buffer size in bytes; each read moves at most this many bytes of an entry.
     */
    private static final int BUFF_SIZE = 4096;

    /**
     * Canonical paths resolve '..' segments and symbolic links, so an entry named ../etc/x under
     * destination /out becomes /etc/x, fails the prefix test and throws. The trailing separator on
     * the prefix stops a sibling such as /outside from passing as if it were inside /out.
     */
    private static void checkInsideDir(File outFile, String destinationDir, String entryName) throws IOException {
        String basePath = new File(destinationDir + System.getProperty("file.separator")).getCanonicalPath();
        String filePath = outFile.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
    }

    /**
     * Closes output before input; if the output close fails, the input close is skipped and the
     * exception propagates to the caller.
     */
    private static void closeStreams(ZipInputStream zipInputStream, OutputStream outputStream) throws IOException {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (zipInputStream != null) {
                zipInputStream.close();
            }
        } catch (IOException e) {
            throw e;
        }
    }

    public static void unzip(String zipFilePath, String destinationDir) throws ZipException {
        ZipFile zipFile = new ZipFile(zipFilePath);
        zipFile.extractAll(destinationDir);
    }

    public static void extractSelectFilesWithInputStream(String zipFilePath, String destinationDir) {
        ZipInputStream zipInputStream = null;
        OutputStream outputStream = null;

        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword("password");
            }

            List fileHeaderList = zipFile.getFileHeaders();

            for (int i = 0; i < fileHeaderList.size(); i++) {
                FileHeader fileHeader = (FileHeader) fileHeaderList.get(i);

                String outFilePath = (destinationDir + System.getProperty("file.separator") + fileHeader.getFileName()).replace("\\", File.separator);
                File outFile = new File(outFilePath);
                // Runs before any directory or file is created, so a rejected entry leaves nothing
                // on disk for itself and aborts all remaining entries.
                checkInsideDir(outFile, destinationDir, fileHeader.getFileName());

                if (fileHeader.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }
                File parentDir = outFile.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                zipInputStream = zipFile.getInputStream(fileHeader);
                outputStream = new FileOutputStream(outFile);

                int readLen = -1;
                byte[] buff = new byte[BUFF_SIZE];

                while ((readLen = zipInputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, readLen);
                }

                // Closing here releases each entry's handles before the next entry opens new ones;
                // the finally block then closes only the last pair again.
                closeStreams(zipInputStream, outputStream);

                // restore any file attributes stored in the zip on the extracted file
                UnzipUtil.applyFileAttributes(fileHeader, outFile);
            }

        } catch (ZipException e) {
            // Every failure is printed and rethrown wrapped in RuntimeException, so callers see no
            // checked exceptions; entries already written stay on disk.
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                // Runs on success and failure alike; errors here are only printed so they cannot
                // replace an exception that is already propagating.
                closeStreams(zipInputStream, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
