/*
 * Checks that TaggedWorker.createComponent, keyed by the mode passed to the constructor, builds
 * the right product from a Container. The fake container answers get with the first listed
 * instance of the requested type and getAll with a fixed entry set. getProvider returns a supplier
 * of the requested class itself, so a test can tell which dependency or provider went into each
 * product. Modes 12, 16 and -1 all produce a RemoteManager, and mode 4 starts a background cleaner
 * thread.
 */
package app

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.media.TaggedWorker
import components.Container
import config.DefaultConfig
import model.ModelManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import registry.Entry
import registry.EntryRegistry
import remote.RemoteLoader
import remote.RemoteManager
import shared.Cleaner
import shared.CleanerHandle
import shared.CleanupReference
import shared.ContextHolder
import shared.LoaderDispatcher
import shared.LoaderRegistry
import shared.RuntimeContext
import java.util.function.Supplier

@RunWith(RobolectricTestRunner::class)
class ComponentTest {
    private val runtime = RuntimeContext()
    private val loader = RemoteLoader(runtime)
    private val dispatcher = LoaderDispatcher { 0 }
    private val cleaner = Cleaner()
    private val entries = setOf(Entry { 1 })
    private val context = RuntimeEnvironment.getApplication() as Context
    private val container = object : Container {
        // get returns the first entry assignable to the type, so if types overlap, the object
        // listed earlier wins.
        val instances = listOf(runtime, loader, dispatcher, cleaner, context)

        override fun get(type: Class<*>) = instances.first { type.isInstance(it) }

        override fun getAll(type: Class<*>) = entries

        // The supplier returns the requested class, so calling get on a product's provider reveals
        // which type that product asked for.
        override fun getProvider(type: Class<*>) = Supplier { type }
    }

    private fun create(mode: Int) = TaggedWorker(mode).createComponent(container)

    @Test
    fun eachModeBuildsItsProductFromTheContainer() {
        assertTrue(create(0) is DefaultConfig)
        assertTrue(create(1) is LoaderRegistry)
        assertSame(entries, (create(2) as EntryRegistry).entries)
        // For example, mode 3 yields a dispatcher whose provider returns
        // LoaderRegistry::class.java, showing that it requested a LoaderRegistry provider.
        assertEquals(LoaderRegistry::class.java, (create(3) as LoaderDispatcher).provider.get())
        assertSame(cleaner, (create(5) as CleanerHandle).cleaner)
        assertSame(runtime, (create(6) as ModelManager).context)
        assertEquals(ModelManager::class.java, (create(7) as Entry).provider.get())
        assertSame(context, (create(8) as ContextHolder).context)
        assertSame(runtime, (create(9) as RemoteLoader).context)
        // Modes 12, 16 and -1 are expected to share one branch and wire in the same loader,
        // dispatcher and runtime.
        for (mode in listOf(12, 16, -1)) {
            val manager = create(mode) as RemoteManager
            assertEquals(listOf(loader, dispatcher, runtime), listOf(manager.loader, manager.dispatcher, manager.context))
        }
    }

    @Test
    fun cleanerThreadCleansEnqueuedReferencesThenEnds() {
        val created = create(4) as Cleaner
        // The cleaner thread is found by name among live threads; single fails if mode 4 started
        // none or more than one.
        val thread = Thread.getAllStackTraces().keys.single { it.name == "MlKitCleaner" && it.isAlive }
        assertTrue(thread.isDaemon)
        var cleaned = false
        val reference = CleanupReference(Any(), created.queue, created.references) { cleaned = true }
        created.references.add(reference)
        reference.enqueue()
        // Every remaining reference is copied under the set's lock and enqueued. Each one is then
        // cleaned and removed, and the thread must finish within the five-second join.
        synchronized(created.references) { created.references.toList() }.forEach { it.enqueue() }
        thread.join(5000)
        assertFalse(thread.isAlive)
        assertTrue(cleaned)
        assertTrue(created.references.isEmpty())
    }
}
