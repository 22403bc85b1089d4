/*
 * Represents the RTP header extension carrying the repaired RTP stream id (the SDES URI in
 * FormalName), always in the one-byte form. Text storage, sizing and serialization come from
 * RtpHeaderShortSourceDescription. parseBytes has that base class read the id and raw UTF-8 text
 * into holders, then wraps them in a new element.
 */
package fm.icelink;

class RtpHeaderSdesRepairedRtpStreamId extends RtpHeaderShortSourceDescription
{
    static final String FormalName = "urn:ietf:params:rtp-hdrext:sdes:repaired-rtp-stream-id";

    /**
     * Used by parseBytes: it keeps the id read from the wire and decodes the given bytes into
     * text.
     */
    public RtpHeaderSdesRepairedRtpStreamId(int id, byte[] textUtf8)
    {
        super(RtpHeaderExtensionType.SdesRepairedRtpStreamId, RtpHeaderExtensionForm.OneByte, id, textUtf8);
    }

    public RtpHeaderSdesRepairedRtpStreamId(String text)
    {
        super(RtpHeaderExtensionType.SdesRepairedRtpStreamId, RtpHeaderExtensionForm.OneByte, text);
    }

    public static RtpHeaderSdesRepairedRtpStreamId parseBytes(DataBuffer buffer, int position, IntegerHolder bytesRead)
    {
        int id;
        byte[] textUtf8;

        IntegerHolder idHolder = new IntegerHolder(0);
        Holder<byte[]> textUtf8Holder = new Holder<byte[]>(null);

        // The base parser fills the caller's bytesRead holder directly.
        RtpHeaderShortSourceDescription.parseBytes(buffer, position, bytesRead, idHolder, textUtf8Holder);

        id = idHolder.getValue();
        textUtf8 = textUtf8Holder.getValue();

        RtpHeaderSdesRepairedRtpStreamId elem = new RtpHeaderSdesRepairedRtpStreamId(id, textUtf8);

        return elem;
    }
}
