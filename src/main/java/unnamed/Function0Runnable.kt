/*
 * Wraps a no-argument lambda as a Runnable, discarding whatever it returns.
 */
package unnamed

class Function0Runnable(private val function: () -> Any): Runnable {

    override fun run() {
        function.invoke()
    }
}
