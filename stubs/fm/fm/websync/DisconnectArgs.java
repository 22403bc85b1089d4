// Stand-in for fm.websync.DisconnectArgs of the real-time media SDK (not served by any
// registry): arguments of Client.disconnect.
package fm.websync;

import fm.SingleAction;

public class DisconnectArgs extends BaseInputArgs {
    private SingleAction<DisconnectCompleteArgs> _onComplete;

    public SingleAction<DisconnectCompleteArgs> getOnComplete() {
        return _onComplete;
    }

    public void setOnComplete(SingleAction<DisconnectCompleteArgs> value) {
        _onComplete = value;
    }

}
