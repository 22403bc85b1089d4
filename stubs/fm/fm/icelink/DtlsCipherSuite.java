// Stand-in for fm.icelink.DtlsCipherSuite of the real-time media SDK (not served by any registry): the DTLS cipher suites a connection may offer.
package fm.icelink;

public enum DtlsCipherSuite {
    EcdheEcdsaAes128GcmSha256,
    EcdheRsaAes128GcmSha256,
    EcdheEcdsaAes128CbcSha256,
    EcdheRsaAes128CbcSha256,
    EcdheEcdsaAes128Sha,
    EcdheRsaAes128Sha,
    RsaAes128GcmSha256,
    RsaAes128CbcSha256,
    RsaAes128Sha
}
