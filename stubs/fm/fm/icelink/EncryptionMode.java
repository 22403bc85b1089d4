// Stand-in for fm.icelink.EncryptionMode of the real-time media SDK (not served by any registry): SRTP encryption modes.
package fm.icelink;

public enum EncryptionMode {
    Null,
    Aes128Strong,
    Aes128Weak,
    AesGcm128,
    AesGcm256
}
