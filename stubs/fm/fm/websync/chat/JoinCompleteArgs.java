// Stand-in for fm.websync.chat.JoinCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when a chat join has finished.
package fm.websync.chat;

public class JoinCompleteArgs extends fm.websync.BaseOutputArgs {
    boolean __isRejoin;

    public boolean getIsRejoin() {
        return __isRejoin;
    }

}
