/*
 * Shared base for SDES header extensions that carry one short UTF-8 string in the one-byte header
 * layout. It keeps the text and its UTF-8 bytes in step: each public constructor sets one and
 * derives the other, and null is rejected. getLength counts one header byte plus the text bytes.
 * fillBytes writes the id and length-minus-one into that header byte, followed by the text, and
 * the static parseBytes reverses that layout for subclasses to wrap.
 */
package fm.icelink;

abstract class RtpHeaderShortSourceDescription extends RtpHeaderExtensionElement
{
    /**
     * The id starts at -1; only the byte-array constructor replaces it.
     */
    private RtpHeaderShortSourceDescription(RtpHeaderExtensionType type, RtpHeaderExtensionForm form)
    {
        super.setId(-1);
        super.setType(type);
        super.setForm(form);
    }

    public RtpHeaderShortSourceDescription(RtpHeaderExtensionType type, RtpHeaderExtensionForm form, int id, byte[] textUtf8)
    {
        this(type, form);

        super.setId(id);
        setTextUtf8(textUtf8);
    }

    public RtpHeaderShortSourceDescription(RtpHeaderExtensionType type, RtpHeaderExtensionForm form, String text)
    {
        this(type, form);

        setText(text);
    }

    private String __text;

    private byte[] __textUtf8;

    private void setText(String text)
    {
        if (text == null)
        {
            // Rejecting null here lets getLength and fillBytes rely on a non-null encoded array.
            throw new RuntimeException(new Exception("Text cannot be null."));
        }

        __text = text;
        __textUtf8 = Utf8.encode(text);
    }

    public String getText()
    {
        return __text;
    }

    private void setTextUtf8(byte[] textUtf8)
    {
        if (textUtf8 == null)
        {
            throw new RuntimeException(new Exception("Text (UTF-8) cannot be null."));
        }

        __textUtf8 = textUtf8;
        __text = Utf8.decode(textUtf8);
    }

    public byte[] getTextUtf8()
    {
        return __textUtf8;
    }

    @Override
    public int getLength()
    {
        return ArrayExtensions.getLength(getTextUtf8()) + 1;
    }

    @Override
    void fillBytes(DataBuffer buffer, int offset, IntegerHolder bytesWritten)
    {
        buffer.write4(super.getId(), offset, 0);
        // The 4-bit length field holds byte count minus one; 5 text bytes are stored as 4.
        buffer.write4(ArrayExtensions.getLength(getTextUtf8()) - 1, offset, 4);
        buffer.writeBytes(getTextUtf8(), offset + 1);

        bytesWritten.setValue(getLength());
    }

    protected static void parseBytes(DataBuffer buffer, int position, IntegerHolder bytesRead, IntegerHolder id, Holder<byte[]> textUtf8)
    {
        int textLengthPlus1;

        id.setValue(buffer.read4(position, 0));
        // A stored 4 therefore means 5 text bytes, starting right after the header byte.
        textLengthPlus1 = buffer.read4(position, 4) + 1;
        textUtf8.setValue(buffer.subset(position + 1, textLengthPlus1).toArray());

        // The bytes consumed are the header byte plus the text, so a stored 4 gives 6.
        bytesRead.setValue(textLengthPlus1 + 1);
    }
}
