// Stand-in for fm.websync.UnsubscribeCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when an unsubscribe has finished.
package fm.websync;

public class UnsubscribeCompleteArgs extends BaseOutputArgs {
    boolean __forced;

    public boolean getForced() {
        return __forced;
    }

}
