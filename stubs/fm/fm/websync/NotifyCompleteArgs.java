// Stand-in for fm.websync.NotifyCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when a notify has finished.
package fm.websync;

public class NotifyCompleteArgs extends BaseOutputArgs {
}
