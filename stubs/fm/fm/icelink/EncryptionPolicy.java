// Stand-in for fm.icelink.EncryptionPolicy of the real-time media SDK (not served by any registry): whether a stream must, may or must not be encrypted.
package fm.icelink;

public enum EncryptionPolicy {
    Required,
    Negotiated,
    Disabled
}
