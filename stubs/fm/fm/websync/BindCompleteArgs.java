// Stand-in for fm.websync.BindCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when a bind has finished.
package fm.websync;

public class BindCompleteArgs extends BaseOutputArgs {
    private boolean _isRebind;

    public boolean getIsRebind() {
        return _isRebind;
    }

    public void setIsRebind(boolean value) {
        _isRebind = value;
    }

}
