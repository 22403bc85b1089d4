/*
 * Describes one item to sync: its key, which also serves as its server relative path, a target
 * file path, a zip flag, a type, a timestamp and a mutable state that starts at INITIATED. The
 * constructor appends the .download suffix to the target path, and renameTargetFileToDstFile later
 * drops that suffix and renames the file on disk to match. Equality and hash code depend only on
 * the key, so hash sets and maps treat entities with different paths or states as the same item.
 * compareInstance hands out one shared static instance and overwrites its fields, so each call
 * changes what earlier callers were given.
 */
package com.ef.efekta.services.sync;

import com.ef.efekta.model.KeyedObject;

import java.io.File;

/**
 *  Defines a basic sync entity.
 */

public class SyncEntity implements KeyedObject {

    public static enum Type {
        CONTENT,
        MEDIA,
        ANY
    }

    public enum State {
        INITIATED,
        DOWNLOADING,
        UNZIPPING,
        COMPLETED,
        FAILED,
        CANCELED,
        FAILED_SEVERE
    }

    public enum DownloadState {
        ONGOING,
        DELAYED,
        PAUSED
    }

    public static final String POST_FIX_DOWNLOAD = ".download";
    /**
     * Shared object returned by compareInstance; it is created on the first call and reused after
     * that.
     */
    private static SyncEntity instance = null;

    private String key;
    private String targetFilePath;
    private State state = State.INITIATED;
    private boolean zip;
    private Type type = null;
    private long timestamp;

    public static SyncEntity compareInstance(String key, String tagetFilePath, boolean zip, Type type) {
        if (instance == null) {
            instance = new SyncEntity(key, tagetFilePath, zip, type);
        } else {
            instance.type = type;
            instance.targetFilePath = tagetFilePath;
            instance.key = key;
            instance.zip = zip;
        }
        return instance;
    }

    public SyncEntity(String key, String targetFilePath, boolean isZip, Type type) {
        this.key = key;
        // The stored path always carries the suffix: /data/x.zip becomes /data/x.zip.download, so
        // getTargetFile points at the in-progress file until it is renamed.
        this.targetFilePath = targetFilePath + POST_FIX_DOWNLOAD;
        this.zip = isZip;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (SyncEntity.class != obj.getClass())
            return false;

        SyncEntity other = (SyncEntity) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;

        return true;
    }

    @Override
    public String getKey() {
        return key;
    }

    public String getServerRelativePath() {
        return key;
    }

    public State getState() {
        return state;
    }

    public File getTargetFile() {
        return new File(targetFilePath);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());

        return result;
    }

    public boolean isZip() {
        return zip;
    }

    public void renameTargetFileToDstFile() {
        final File oFile = getTargetFile();

        // String.replace removes every occurrence of the suffix, not only a trailing one; after
        // this, getTargetFile returns the final file.
        targetFilePath = targetFilePath.replace(POST_FIX_DOWNLOAD, "");
        final File nFile = new File(targetFilePath);

        oFile.renameTo(nFile);
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int comparePriority(SyncEntity downloadEntity) {
        return -1;
    }

}
