// Stand-in for fm.websync.RetryBackoffCallback of the real-time media SDK (not served by any
// registry): the connect retry back-off function: gets the retry index and the last timeout,
// returns the next timeout in milliseconds.
package fm.websync;

import fm.SingleFunction;

public class RetryBackoffCallback extends SingleFunction<BackoffArgs, Integer> {
}
