// Stand-in for fm.websync.chat.LeaveCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when a chat leave has finished.
package fm.websync.chat;

public class LeaveCompleteArgs extends fm.websync.BaseOutputArgs {
}
