// Stand-in for fm.websync.BaseMessage of the real-time media SDK (not served by any registry): the
// base of Message and Notification: outcome (successful, error), timestamp and data payload (JSON,
// or bytes carried as a base64 JSON string).
package fm.websync;

import fm.Crypto;
import fm.Holder;
import fm.NullableDate;

public abstract class BaseMessage extends Extensible {
    byte[] __dataBytes;
    String __dataJson;
    private boolean successful;
    private String error;
    private NullableDate timestamp = new NullableDate();
    private boolean validate = true;

    public byte[] getDataBytes() {
        if (__dataBytes == null && __dataJson != null) {
            Holder<byte[]> holder = new Holder<byte[]>(null);
            if (Crypto.tryBase64Decode(fm.Serializer.deserializeString(__dataJson), holder)) {
                __dataBytes = holder.getValue();
            }
        }
        return __dataBytes;
    }

    public String getDataJson() {
        if (__dataJson == null && __dataBytes != null) {
            __dataJson = fm.Serializer.serializeString(Crypto.base64Encode(__dataBytes));
        }
        return __dataJson;
    }

    /** True when the payload was given as bytes. */
    public boolean getIsBinary() {
        return __dataBytes != null && __dataJson == null;
    }

    public void setDataBytes(byte[] value) {
        __dataJson = null;
        __dataBytes = value;
        setIsDirty(true);
    }

    public void setDataJson(String value) throws Exception {
        if (validate && value != null && !fm.Serializer.isValidJson(value)) {
            throw new Exception("The value is not valid JSON.");
        }
        __dataJson = value;
        __dataBytes = null;
        setIsDirty(true);
    }

    public boolean getSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean value) {
        successful = value;
        setIsDirty(true);
    }

    public String getError() {
        return error;
    }

    public void setError(String value) {
        error = value;
        setIsDirty(true);
    }

    public NullableDate getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(NullableDate value) {
        timestamp = value == null ? new NullableDate() : value;
        setIsDirty(true);
    }

    public boolean getValidate() {
        return validate;
    }

    public void setValidate(boolean value) {
        validate = value;
    }
}
