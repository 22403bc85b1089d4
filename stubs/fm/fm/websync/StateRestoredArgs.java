// Stand-in for fm.websync.StateRestoredArgs of the real-time media SDK (not served by any
// registry): arguments passed when every rebind and resubscribe after a reconnect has finished.
package fm.websync;

public class StateRestoredArgs extends BaseOutputArgs {
}
