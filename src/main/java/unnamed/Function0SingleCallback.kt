/*
 * Exposes a no-argument lambda as a SingleCallback, ignoring its return value.
 */
package unnamed

import com.ef.fmwrapper.listeners.SingleCallback

class Function0SingleCallback(private val function: () -> Any): SingleCallback {

    override fun invoke() {
        function.invoke()
    }
}
