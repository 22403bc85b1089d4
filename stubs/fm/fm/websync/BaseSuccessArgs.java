// Stand-in for fm.websync.BaseSuccessArgs of the real-time media SDK (not served by any
// registry): the base of the arguments passed to success callbacks.
package fm.websync;

public abstract class BaseSuccessArgs extends BaseOutputArgs {
}
