/*
 * Holds the server's advice about which hosts to use, the polling interval and the reconnect
 * behaviour, and converts it to and from JSON through the shared Serializer. Each setter replaces
 * the stored value and then marks the object dirty through the Serializable base.
 */
package fm.websync;

import fm.NullableInteger;
import fm.Serializable;

public class BaseAdvice extends Serializable {
    /**
     * Starts null, while the interval and reconnect fields start as freshly constructed wrappers.
     */
    private String[] __hosts;
    private NullableInteger __interval = new NullableInteger();
    private NullableReconnect __reconnect = new NullableReconnect();

    public static BaseAdvice fromJson(String json) {
        return Serializer.deserializeBaseAdvice(json);
    }

    public static String toJson(BaseAdvice advice) {
        return Serializer.serializeBaseAdvice(advice);
    }

    public String[] getHosts() {
        // Returns the stored array itself, so edits to its elements do not mark the object dirty.
        return this.__hosts;
    }

    public NullableInteger getInterval() {
        return this.__interval;
    }

    public NullableReconnect getReconnect() {
        return this.__reconnect;
    }

    public void setHosts(String[] hosts) {
        this.__hosts = hosts;
        // Marks the object dirty on every call, even when the same value is set again.
        super.setIsDirty(true);
    }

    public void setInterval(NullableInteger interval) {
        this.__interval = interval;
        super.setIsDirty(true);
    }

    public void setReconnect(NullableReconnect reconnect) {
        this.__reconnect = reconnect;
        super.setIsDirty(true);
    }

    public String toJson() {
        return BaseAdvice.toJson(this);
    }
}
