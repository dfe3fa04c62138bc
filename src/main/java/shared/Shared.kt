/*
 * Small holders for runtime context, plus a Cleaner whose queue receives each CleanupReference
 * once its referent is phantom reachable; a reference stays in the synchronized set until it is
 * cleaned.
 */
package shared

import android.content.Context
import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.function.Supplier

open class RuntimeContext

class LoaderRegistry

class LoaderDispatcher(val provider: Supplier<*>)

class ContextHolder(val context: Context)

class CleanerHandle(val kind: Int, val cleaner: Cleaner)

/** Runs cleanup actions once their referents are unreachable, on the thread that drains [queue]. */
class Cleaner {
    val queue = ReferenceQueue<Any>()
    val references: MutableSet<CleanupReference> = Collections.synchronizedSet(HashSet())
}

class CleanupReference(
    referent: Any,
    queue: ReferenceQueue<Any>,
    private val references: MutableSet<CleanupReference>,
    private val action: Runnable
) : PhantomReference<Any>(referent, queue) {
    /** Runs the action once: the reference leaves [references] first. */
    fun clean() {
        // remove returns true only for the first caller, so two threads cleaning the same
        // reference run the action once.
        if (references.remove(this)) action.run()
    }
}
