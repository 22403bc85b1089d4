// Stand-in for fm.icelink.RtpHeaderExtensionElement of the real-time media SDK (not served by any
// registry): one element of an RTP header extension (id, type, form) that writes itself to a
// buffer.
package fm.icelink;

abstract class RtpHeaderExtensionElement {
    private int id;
    private RtpHeaderExtensionType type = RtpHeaderExtensionType.Unknown;
    private RtpHeaderExtensionForm form = RtpHeaderExtensionForm.OneByte;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        id = value;
    }

    public RtpHeaderExtensionType getType() {
        return type;
    }

    public void setType(RtpHeaderExtensionType value) {
        type = value;
    }

    public RtpHeaderExtensionForm getForm() {
        return form;
    }

    public void setForm(RtpHeaderExtensionForm value) {
        form = value;
    }

    /** Bytes the element takes in the extension, header included. */
    public abstract int getLength();

    abstract void fillBytes(DataBuffer buffer, int offset, IntegerHolder bytesWritten);
}
