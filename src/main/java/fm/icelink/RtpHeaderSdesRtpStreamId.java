/*
 * Represents the RTP header extension carrying an RTP stream id (the SDES URI in FormalName),
 * fixed to the one-byte form. Encoding and sizing are inherited from
 * RtpHeaderShortSourceDescription. parseBytes delegates the reading to it and builds an element
 * from the id and bytes it returns.
 */
package fm.icelink;

class RtpHeaderSdesRtpStreamId extends RtpHeaderShortSourceDescription
{
    static final String FormalName = "urn:ietf:params:rtp-hdrext:sdes:rtp-stream-id";

    /**
     * This constructor serves parsing, while the String constructor serves outgoing elements with
     * id -1.
     */
    public RtpHeaderSdesRtpStreamId(int id, byte[] textUtf8)
    {
        super(RtpHeaderExtensionType.SdesRtpStreamId, RtpHeaderExtensionForm.OneByte, id, textUtf8);
    }

    public RtpHeaderSdesRtpStreamId(String text)
    {
        super(RtpHeaderExtensionType.SdesRtpStreamId, RtpHeaderExtensionForm.OneByte, text);
    }

    public static RtpHeaderSdesRtpStreamId parseBytes(DataBuffer buffer, int position, IntegerHolder bytesRead)
    {
        int id;
        byte[] textUtf8;

        IntegerHolder idHolder = new IntegerHolder(0);
        Holder<byte[]> textUtf8Holder = new Holder<byte[]>(null);

        RtpHeaderShortSourceDescription.parseBytes(buffer, position, bytesRead, idHolder, textUtf8Holder);

        id = idHolder.getValue();
        textUtf8 = textUtf8Holder.getValue();

        RtpHeaderSdesRtpStreamId elem = new RtpHeaderSdesRtpStreamId(id, textUtf8);

        return elem;
    }
}
