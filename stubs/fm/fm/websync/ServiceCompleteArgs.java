// Stand-in for fm.websync.ServiceCompleteArgs of the real-time media SDK (not served by any
// registry): arguments passed when a service call has finished.
package fm.websync;

public class ServiceCompleteArgs extends BaseOutputArgs {
}
