// Stand-in for fm.websync.BaseClientRequestEventArgs of the real-time media SDK (not served by
// any registry): arguments of a client-wide request event; a handler may cancel the call.
package fm.websync;

public abstract class BaseClientRequestEventArgs extends BaseClientEventArgs {
    private boolean _cancel;

    public boolean getCancel() {
        return _cancel;
    }

    public void setCancel(boolean value) {
        _cancel = value;
    }

}
