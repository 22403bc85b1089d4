// Stand-in for fm.websync.PublishCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when a publish has finished.
package fm.websync;

public class PublishCompleteArgs extends BaseOutputArgs {
}
