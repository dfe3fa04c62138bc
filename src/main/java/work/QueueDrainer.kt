/*
 * A Runnable that blocks on queue.remove and cleans each CleanupReference it takes, stopping once
 * the set is empty.
 */
package work

import shared.CleanupReference
import java.lang.ref.ReferenceQueue

/** Cleans each reference that arrives on [queue], until [references] is empty. */
class QueueDrainer(
    private val queue: ReferenceQueue<Any>,
    private val references: Set<CleanupReference>,
    private val kind: Int
) : Runnable {
    override fun run() {
        // The set is checked only between removals, so the loop stays blocked in remove until
        // another reference arrives.
        while (references.isNotEmpty()) {
            try {
                (queue.remove() as CleanupReference).clean()
            } catch (e: InterruptedException) {
                // Keep draining while references remain.
            }
        }
    }
}
