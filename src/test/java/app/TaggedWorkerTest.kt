/*
 * Pins down what TaggedWorker visibly does under Robolectric. It covers how constructor arguments
 * set the mode and the single default instance. It also checks parenthesis matching, date-time
 * parsing from a stream, list encoding at two modes, and what a fresh worker gives as an empty
 * iterator and an empty capture result. Each test builds its own workers, except the default
 * instance, which is reached through the class.
 */
package app

import android.net.Uri
import androidx.camera.core.impl.CameraCaptureMetaData.AeState
import androidx.camera.core.impl.CameraCaptureMetaData.FlashState
import androidx.camera.core.impl.TagBundle
import app.media.TaggedWorker
import capture.CameraDetails
import datasource.SourceInputStream
import extension.Request
import menu.MenuModel
import metadata.MetadataBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import spec.SpecLogger
import spec.VerificationMode
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class TaggedWorkerTest {
    @Test
    fun modesAndDefaultInstance() {
        // The first argument is kept as mode for 7 and 29, while 3 and 30 both come back as 1; the
        // string constructor gives 16.
        assertEquals(1, TaggedWorker(3, 0).mode)
        assertEquals(7, TaggedWorker(7, 0).mode)
        assertEquals(29, TaggedWorker(29, 0).mode)
        assertEquals(1, TaggedWorker(30, 0).mode)
        assertEquals(16, TaggedWorker("any").mode)
        // A second call keeps the same default object, whose mode is 0.
        TaggedWorker.ensureDefaultInstance()
        val first = TaggedWorker.defaultInstance
        TaggedWorker.ensureDefaultInstance()
        assertSame(first, TaggedWorker.defaultInstance)
        assertEquals(0, first!!.mode)
    }

    @Test
    fun matchesUnwrapped() {
        // True only when the whole first string is the second inside one pair of parentheses, with
        // spaces inside allowed. Double wrapping, two separate groups, leading text and an
        // unmatched parenthesis all fail.
        assertTrue(TaggedWorker.matchesUnwrapped("(a)", "a"))
        assertTrue(TaggedWorker.matchesUnwrapped("( a )", "a"))
        assertFalse(TaggedWorker.matchesUnwrapped("((a))", "a"))
        assertFalse(TaggedWorker.matchesUnwrapped("(a)(b)", "a)(b"))
        assertFalse(TaggedWorker.matchesUnwrapped("a(b)", "a(b"))
        assertFalse(TaggedWorker.matchesUnwrapped("((a)", "(a"))
    }

    @Test
    fun specify() {
        // The spec carries value and mode as given, plus the shared SpecLogger.instance rather
        // than a new logger.
        val spec = TaggedWorker.specify(42, VerificationMode.ENABLED)
        assertEquals(42, spec.value)
        assertEquals(VerificationMode.ENABLED, spec.mode)
        assertSame(SpecLogger.instance, spec.logger)
    }

    @Test
    fun valueParsesDateTimeOnFirstLine() {
        fun parse(text: String) = TaggedWorker().value(Uri.EMPTY, SourceInputStream(text.byteInputStream()))
        // Only the first line is parsed. The +01:00 offset is subtracted, and text without an
        // offset is expected as UTC. The two values therefore differ by 3,599,500 ms: one hour
        // less the 500 ms fraction.
        assertEquals(1797304592500L, parse("2026-12-15T04:16:32.500+01:00\nrest"))
        assertEquals(1797308192000L, parse("2026-12-15T04:16:32"))
        // Text that is no date-time fails with IOException.
        assertThrows(IOException::class.java) { parse("yesterday") }
    }

    @Test
    fun emptyIteratorAndCallbacks() {
        val worker = TaggedWorker()
        // A fresh worker acts as an empty iterator: next() is false and the element getters throw
        // NoSuchElementException.
        assertFalse(worker.next())
        assertEquals(-1L, worker.d())
        assertThrows(NoSuchElementException::class.java) { worker.queue() }
        assertThrows(NoSuchElementException::class.java) { worker.nextLong() }
        // Its feature and capture callbacks decline, giving false, null and an empty output list.
        assertFalse(worker.addSupportedFeature(MenuModel()))
        assertNull(worker.captureProcessor(Request(), CameraDetails(1)))
        assertTrue(worker.supportedOutputs(CameraDetails(1)).isEmpty())
    }

    @Test
    fun listRoundTrip() {
        val list = listOf("a", 1, "b")
        // At mode 0 a mixed list round-trips unchanged, while at mode 5 the non-string 1 is
        // dropped.
        assertEquals(list, TaggedWorker(0).decodeList(TaggedWorker(0).encodeListToString(list)))
        assertEquals(listOf("a", "b"), TaggedWorker(5).decodeList(TaggedWorker(5).encodeListToString(list)))
        // Malformed input fails differently by mode. At mode 0 it throws a RuntimeException whose
        // cause is IOException; at mode 5 it throws a bare IOException.
        assertTrue(assertThrows(RuntimeException::class.java) { TaggedWorker(0).decodeList("AAAA") }.cause is IOException)
        assertThrows(IOException::class.java) { TaggedWorker(5).decodeList("AAAA") }
    }

    @Test
    fun emptyCaptureResult() {
        val worker = TaggedWorker()
        // A fresh worker reports UNKNOWN states, the shared empty TagBundle and no framework
        // result; filling metadata leaves the builder's flash state UNKNOWN.
        assertEquals(AeState.UNKNOWN, worker.getAeState())
        assertEquals(FlashState.UNKNOWN, worker.getFlashState())
        assertSame(TagBundle.emptyBundle(), worker.getTagBundle())
        assertNull(worker.getCaptureResult())
        val builder = MetadataBuilder()
        worker.populateExifData(builder)
        assertEquals(FlashState.UNKNOWN, builder.flashState)
    }
}
