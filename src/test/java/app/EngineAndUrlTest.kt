/*
 * Covers two MediaHandler uses: getInstance as a process-wide injector of kind 8, and weighted
 * selection over ServiceUrl items. The selection tests write expiry times into the handler's first
 * map, keyed by name, and its second map, keyed by the second ServiceUrl value. They then advance
 * Robolectric's clock so that these exclusions lapse.
 */
package app

import android.os.SystemClock
import app.media2.MediaHandler
import collect.ItemList
import helpers.WorkQueue
import loader.EngineLoader
import manifest.ServiceUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

@RunWith(RobolectricTestRunner::class)
class EngineAndUrlTest {
    @Test
    fun getInstanceBuildsOneInjectorWithLoaderQueueAndExecutor() {
        val injector = MediaHandler.getInstance()
        assertSame(injector, MediaHandler.getInstance())
        assertEquals(8, injector.kind)
        val loader = injector.first as EngineLoader
        val executor = injector.fourth as ExecutorService
        assertNotNull(loader.jni)
        assertSame(executor, loader.executor)
        assertTrue(injector.third is WorkQueue<*>)
        // Work submitted to the executor runs on threads whose names start with a fixed prefix.
        assertTrue(executor.submit(Callable { Thread.currentThread().name }).get().startsWith("flutter-worker-"))
    }

    private val a = ServiceUrl("a", 1, 1)
    private val b = ServiceUrl("b", 1, 3)
    private val c = ServiceUrl("c", 2, 5)
    private val d = ServiceUrl("d", 0, 1)
    /**
     * The items are listed out of order, so the result cannot depend on position.
     */
    private val urls = ItemList(c, a, d, b)

    @Test
    fun selectWeightedItemTakesTheLowestPriorityByWeight() {
        val random = Random(7)
        // Each round uses a fresh handler with d excluded, which leaves the priority-1 items.
        // Since b weighs 3 of a total of 4, about 300 of the 400 picks should be b.
        val picks = (0 until 400).map { MediaHandler(random).apply { exclude(first, "d") }.selectWeightedItem(urls) }
        assertEquals(setOf(a, b), picks.toSet())
        assertTrue(picks.count { it === b } in 260..340)
    }

    @Suppress("UNCHECKED_CAST")
    private fun exclude(exclusions: Any, key: Any) {
        (exclusions as MutableMap<Any, Long>)[key] = SystemClock.elapsedRealtime() + 1000
    }

    @Test
    fun selectionKeepsItsPickAndHonoursExclusionsUntilTheyExpire() {
        val chooser = MediaHandler(Random(1))
        exclude(chooser.first, "d")
        val pick = chooser.selectWeightedItem(urls)
        // Repeated calls with the same list return the same item instead of drawing again.
        repeat(10) { assertSame(pick, chooser.selectWeightedItem(urls)) }
        // Excluding priority 1 leaves c, the only item at priority 2.
        exclude(chooser.second, 1)
        assertSame(c, chooser.selectWeightedItem(urls))
        // Both exclusions were set 1000 ms ahead, so one second lets them lapse, and d wins at
        // priority 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        assertSame(d, chooser.selectWeightedItem(urls))
        assertNull(chooser.selectWeightedItem(ItemList<ServiceUrl>()))
        chooser.clearCaches()
        assertTrue((chooser.third as Map<*, *>).isEmpty())
    }
}
