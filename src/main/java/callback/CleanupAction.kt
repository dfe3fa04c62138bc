/*
 * A Runnable whose run does nothing, whatever kind it was made with.
 */
package callback

class CleanupAction(private val kind: Int) : Runnable {
    override fun run() {
        // Kind 2 is the cleaner's own entry: once the cleaner is gone there is nothing left to free.
    }
}
