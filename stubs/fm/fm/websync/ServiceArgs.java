// Stand-in for fm.websync.ServiceArgs of the real-time media SDK (not served by any registry):
// arguments of Client.service: data sent to the server on a channel without publishing it.
package fm.websync;

import fm.Crypto;
import fm.Holder;
import fm.SingleAction;
import fm.StringExtensions;

public class ServiceArgs extends BaseInputArgs {
    String __channel;
    byte[] __dataBytes;
    String __dataJson;
    private SingleAction<ServiceCompleteArgs> _onComplete;
    private SingleAction<ServiceFailureArgs> _onFailure;
    private SingleAction<ServiceSuccessArgs> _onSuccess;

    public ServiceArgs(String channel, String dataJson) throws Exception {
        setChannel(channel);
        setDataJson(dataJson);
    }

    public SingleAction<ServiceCompleteArgs> getOnComplete() {
        return _onComplete;
    }

    public void setOnComplete(SingleAction<ServiceCompleteArgs> value) {
        _onComplete = value;
    }

    public SingleAction<ServiceFailureArgs> getOnFailure() {
        return _onFailure;
    }

    public void setOnFailure(SingleAction<ServiceFailureArgs> value) {
        _onFailure = value;
    }

    public SingleAction<ServiceSuccessArgs> getOnSuccess() {
        return _onSuccess;
    }

    public void setOnSuccess(SingleAction<ServiceSuccessArgs> value) {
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
