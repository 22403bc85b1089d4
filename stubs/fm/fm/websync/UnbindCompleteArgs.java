// Stand-in for fm.websync.UnbindCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when an unbind has finished.
package fm.websync;

public class UnbindCompleteArgs extends BaseOutputArgs {
    boolean __forced;

    public boolean getForced() {
        return __forced;
    }

}
