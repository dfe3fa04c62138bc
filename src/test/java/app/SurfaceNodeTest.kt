/*
 * Drives MediaHandler through a SurfaceProcessor that records every callback, building output
 * edges from one fixed camera input. The input is a 640x480 stream with rotation 90, a 480x360
 * crop at (80,60)-(560,420), and a transform that shifts x by 10. The tests check the geometry of
 * the edges, the callbacks the processor receives, and the rules for linking, invalidation and
 * release. The processor appends each callback to calls, so a test reads the order of events from
 * that list. Work on the main looper runs only where a test idles the looper.
 */
package app

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.StreamSpec
import app.media2.MediaHandler
import capture.InputInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import outputs.OutputConfig
import processing.PendingSurface
import processing.ProcessorInput
import processing.StreamEdge
import processing.SurfaceProcessor

@RunWith(RobolectricTestRunner::class)
class SurfaceNodeTest {
    /**
     * Holds, in order, the pending input surface, each (surface, InputInfo) pair and the string
     * release, so tests can check both what arrived and in what order.
     */
    val calls = ArrayList<Any>()
    /**
     * The stub interface declares no members, so an empty object satisfies it; the tests only
     * check that this same instance comes back in InputInfo.
     */
    val camera = object : CameraInternal {}
    val node = MediaHandler(camera, object : SurfaceProcessor {
        override fun onInputSurface(request: PendingSurface) { calls.add(request) }
        override fun onOutputSurface(surface: Surface, input: InputInfo) { calls.add(surface to input) }
        override fun release() { calls.add("release") }
    })
    val crop = Rect(80, 60, 560, 420)
    val input = StreamEdge(1, 34, StreamSpec(Size(640, 480)), Matrix().apply { setTranslate(10f, 0f) }, true, crop, 90, -1, false)

    /**
     * Builds edges for the given configs over the shared input; the returned map is keyed by
     * config.
     */
    fun outputs(vararg c: OutputConfig) = node.createSurfaceOutputs(ProcessorInput(input, c.toList()))
    fun rotated() = OutputConfig(2, 35, Size(180, 240), crop, 90, true, false)
    /**
     * Provides a surface to the edge's pending request, then idles the main looper so that
     * anything queued there has run before the caller reads calls.
     */
    fun linked(edge: StreamEdge): Surface {
        val surface = Surface(SurfaceTexture(0))
        edge.pendingSurface.provide(surface)
        ShadowLooper.idleMainLooper()
        return surface
    }

    @Test
    fun outputsAndLink() {
        val config = rotated()
        val edge = outputs(config)[config] as StreamEdge
        assertEquals(Size(180, 240), edge.streamSpec.resolution)
        // The rotation moves into the transform, so the edge reports the whole 180x240 frame as
        // crop and 0 degrees.
        assertEquals(Rect(0, 0, 180, 240), edge.cropRect)
        assertEquals(0, edge.rotationDegrees)
        assertTrue(edge.mirroring)
        // These are the crop's top corners before the input's x shift (70+10=80, 550+10=560). They
        // land 240 apart on the output's left edge: the 480-pixel side is halved and the crop is
        // transposed, turned a quarter and mirrored. So the edge transform chains the input
        // transform.
        val points = floatArrayOf(70f, 60f, 550f, 60f)
        edge.transform.mapPoints(points)
        assertArrayEquals(floatArrayOf(0f, 0f, 0f, 240f), points, 0.01f)
        // Building the outputs hands the input's pending surface to the processor first.
        assertSame(input.pendingSurface, calls[0])
        val surface = linked(edge)
        // Linking makes onOutputSurface the latest call, and its InputInfo describes the input
        // stream, not the output.
        val (got, info) = calls.last() as Pair<*, *>
        info as InputInfo
        assertSame(surface, got)
        assertEquals(Size(640, 480), info.size)
        assertEquals(crop, info.cropRect)
        assertSame(camera, info.camera)
        assertEquals(90, info.rotationDegrees)
        assertTrue(info.mirroring)
    }

    @Test
    fun inputCropAndBadConfigs() {
        // The edge crop here is the input crop at the 640x480-to-320x240 half scale: 80/2=40,
        // 60/2=30, 560/2=280, 420/2=210.
        val config = OutputConfig(2, 35, Size(320, 240), Rect(0, 0, 640, 480), 0, false, true)
        assertEquals(Rect(40, 30, 280, 210), (outputs(config)[config] as StreamEdge).cropRect)
        // After the 90-degree turn the 480x360 crop is 360x480, a 3:4 shape, while this output is
        // square; the call must throw.
        assertThrows(IllegalArgumentException::class.java) {
            outputs(OutputConfig(2, 35, Size(240, 240), crop, 90, false, false))
        }
        // This output size equals its own 460x360 crop, yet the call must throw; that crop's left
        // edge, 100, lies right of the input crop's 80.
        assertThrows(IllegalArgumentException::class.java) {
            outputs(OutputConfig(2, 35, Size(460, 360), Rect(100, 60, 560, 420), 0, false, true))
        }
    }

    @Test
    fun relinkAndRelease() {
        val entry = outputs(rotated()).entries.first() as Map.Entry<*, *>
        val edge = entry.value as StreamEdge
        // createSurfaceOutputs has already linked this entry, so a second link is rejected with
        // exactly this message.
        val twice = assertThrows(IllegalStateException::class.java) { node.linkOutputConsumer(input, entry) }
        assertEquals("Consumer can only be linked once.", twice.message)
        // Invalidating the edge lets it take a fresh surface, which reaches onOutputSurface again.
        edge.invalidate()
        assertSame(linked(edge), (calls.last() as Pair<*, *>).first)
        node.release()
        assertEquals("release", calls.last())
        // After release one request still goes through; once the looper has run, a second request
        // on the same edge must throw IllegalStateException.
        edge.createRequest(camera, true)
        ShadowLooper.idleMainLooper()
        assertThrows(IllegalStateException::class.java) { edge.createRequest(camera, true) }
    }

    @Test
    fun inputInvalidationClosesOutputs() {
        val edge = outputs(rotated()).values.first() as StreamEdge
        // Invalidating the input cancels the surface future of the output built from it.
        input.invalidate()
        assertTrue(edge.pendingSurface.surfaceFuture().isCancelled)
    }
}
