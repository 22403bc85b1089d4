// Stand-in for fm.websync.BaseReceiveArgs of the real-time media SDK (not served by any
// registry): the base of the arguments passed to receive callbacks (data that arrived on the
// stream).
package fm.websync;

import fm.Crypto;
import fm.Holder;

public abstract class BaseReceiveArgs extends BaseOutputArgs {
    byte[] __dataBytes;
    String __dataJson;
    private ConnectionType _connectionType;
    private int _reconnectAfter;

    public BaseReceiveArgs(String dataJson, byte[] dataBytes, ConnectionType connectionType, int reconnectAfter) {
        __dataJson = dataJson;
        __dataBytes = dataBytes;
        setConnectionType(connectionType);
        setReconnectAfter(reconnectAfter);
    }

    public ConnectionType getConnectionType() {
        return _connectionType;
    }

    public void setConnectionType(ConnectionType value) {
        _connectionType = value;
    }

    public int getReconnectAfter() {
        return _reconnectAfter;
    }

    public void setReconnectAfter(int value) {
        _reconnectAfter = value;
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
        return getDataBytes() != null;
    }

    /** The tag the data was published with (the "fm.tag" extension), or null. */
    public String getTag() {
        return fm.Serializer.deserializeString(getExtensionValueJson("fm.tag"));
    }

}
