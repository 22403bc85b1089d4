/*
 * Represents the RTP header extension that carries a media identifier (the SDES mid URI in
 * FormalName) and converts it to and from wire bytes in either the one-byte or the two-byte
 * extension form. The identifier's UTF-8 encoding is built on first use and then cached. getLength
 * and fillBytes both size their output from that cached array, so the count fillBytes reports
 * matches getLength. parseBytes reads the header for the given form, builds an element from the
 * parsed identifier and id, and reports how many bytes it consumed.
 */
package fm.icelink;

class RtpHeaderSdesMid extends RtpHeaderExtensionElement
{
    static final String FormalName = "urn:ietf:params:rtp-hdrext:sdes:mid";

    /**
     * The id starts at -1 here; parseBytes assigns the parsed id after construction.
     */
    private RtpHeaderSdesMid(RtpHeaderExtensionForm form)
    {
        super.setId(-1);
        super.setType(RtpHeaderExtensionType.SdesMid);
        super.setForm(form);
    }

    public RtpHeaderSdesMid(String identifier)
    {
        // Defaults to the one-byte header form.
        this(identifier, RtpHeaderExtensionForm.OneByte);
    }

    public RtpHeaderSdesMid(String identifier, RtpHeaderExtensionForm form)
    {
        this(form);

        __identifier = identifier;
    }

    public String __identifier;

    private byte[] __textUtf8;

    private byte[] getTextUtf8()
    {
        if (__textUtf8 == null)
        {
            __textUtf8 = Utf8.encode(getIdentifier());
        }

        return __textUtf8;
    }

    private void setIdentifier(String identifier)
    {
        __identifier = identifier;
        __textUtf8 = Utf8.encode(getIdentifier());
    }

    public String getIdentifier()
    {
        return __identifier;
    }

    @Override
    public int getLength()
    {
        // The size is the payload plus the header: one header byte in the one-byte form, two in
        // the two-byte form. For example, "a1" gives 3 or 4.
        int length = ArrayExtensions.getLength(getTextUtf8()) + 1;
        if (Global.equals(super.getForm(), RtpHeaderExtensionForm.TwoByte))
        {
            ++length;
        }
        return length;
    }

    @Override
    void fillBytes(DataBuffer buffer, int offset, IntegerHolder bytesWritten)
    {
        int length = ArrayExtensions.getLength(getTextUtf8());
        if (Global.equals(super.getForm(), RtpHeaderExtensionForm.OneByte))
        {
            buffer.write4(super.getId(), offset, 0);
            // The one-byte form stores length minus one in a 4-bit field beside the id, so 2 bytes
            // of text are written as 1.
            buffer.write4(length - 1, offset, 4);
            buffer.writeBytes(getTextUtf8(), offset + 1);
            ++length;
        }
        else
        {
            buffer.write8(super.getId(), offset);
            buffer.write8(length, offset + 1);
            buffer.writeBytes(getTextUtf8(), offset + 2);
            length += 2;
        }

        bytesWritten.setValue(length);
    }

    public static RtpHeaderSdesMid parseBytes(DataBuffer buffer, int position, IntegerHolder bytesRead, RtpHeaderExtensionForm form)
    {
        int id;
        int textLength;
        String identifier;

        if (Global.equals(form, RtpHeaderExtensionForm.OneByte))
        {
            id = buffer.read4(position, 0);
            textLength = buffer.read4(position, 4);
            // The stored field is length minus one, so one is added back before reading the text
            // after the header byte.
            identifier = buffer.readUtf8String(position + 1, textLength + 1);
        }
        else
        {
            id = buffer.read8(position);
            textLength = buffer.read8(position + 1);
            identifier = buffer.readUtf8String(position + 2, textLength);
        }
        // Both forms consume a header plus text. The one-byte form reads 1 + (n + 1) bytes and the
        // two-byte form reads 2 + n, so one expression covers both.
        bytesRead.setValue(textLength + 2);

        RtpHeaderSdesMid sdesMid = new RtpHeaderSdesMid(identifier, form);
        sdesMid.setId(id);

        return sdesMid;
    }
}
