// Stand-in for fm.websync.SubscribeCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when a subscribe has finished.
package fm.websync;

public class SubscribeCompleteArgs extends BaseOutputArgs {
    private boolean _isResubscribe;

    public boolean getIsResubscribe() {
        return _isResubscribe;
    }

    public void setIsResubscribe(boolean value) {
        _isResubscribe = value;
    }

}
