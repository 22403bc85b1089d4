// Stand-in for fm.websync.PublishArgs of the real-time media SDK (not served by any registry):
// arguments of Client.publish: data (JSON or bytes) for a channel.
package fm.websync;

import fm.Crypto;
import fm.Holder;
import fm.SingleAction;
import fm.StringExtensions;

public class PublishArgs extends BaseInputArgs {
    String __channel;
    byte[] __dataBytes;
    String __dataJson;
    private SingleAction<PublishCompleteArgs> _onComplete;
    private SingleAction<PublishFailureArgs> _onFailure;
    private SingleAction<PublishSuccessArgs> _onSuccess;

    public PublishArgs(String channel, String dataJson) throws Exception {
        this(channel, dataJson, null);
    }

    public PublishArgs(String channel, String dataJson, String tag) throws Exception {
        setChannel(channel);
        setDataJson(dataJson);
        if (tag != null) {
            setTag(tag);
        }
    }

    public PublishArgs(String channel, byte[] dataBytes) throws Exception {
        setChannel(channel);
        setDataBytes(dataBytes);
    }

    public SingleAction<PublishCompleteArgs> getOnComplete() {
        return _onComplete;
    }

    public void setOnComplete(SingleAction<PublishCompleteArgs> value) {
        _onComplete = value;
    }

    public SingleAction<PublishFailureArgs> getOnFailure() {
        return _onFailure;
    }

    public void setOnFailure(SingleAction<PublishFailureArgs> value) {
        _onFailure = value;
    }

    public SingleAction<PublishSuccessArgs> getOnSuccess() {
        return _onSuccess;
    }

    public void setOnSuccess(SingleAction<PublishSuccessArgs> value) {
        _onSuccess = value;
    }

    public String getChannel() {
        return __channel;
    }

    public void setChannel(String value) throws Exception {
        Holder<String> reason = new Holder<String>(null);
        if (!Extensible.validateChannel(value, reason)) {
            throw new Exception(StringExtensions.format("Invalid channel. {0}", reason.getValue()));
        }
        __channel = value;
    }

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

    public boolean getIsBinary() {
        return __dataBytes != null;
    }

    public void setDataBytes(byte[] value) {
        __dataJson = null;
        __dataBytes = value;
    }

    public void setDataJson(String value) throws Exception {
        if (value != null && !fm.Serializer.isValidJson(value)) {
            throw new Exception("The value is not valid JSON.");
        }
        __dataJson = value;
        __dataBytes = null;
    }

    public String getTag() {
        String tag = fm.Serializer.deserializeString(getExtensionValueJson("fm.tag"));
        return tag != null ? tag : StringExtensions.empty;
    }

    public void setTag(String value) throws Exception {
        setExtensionValueJson("fm.tag", fm.Serializer.serializeString(value != null ? value : StringExtensions.empty), false);
    }

}
