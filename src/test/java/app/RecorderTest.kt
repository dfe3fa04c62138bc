/*
 * Drives MediaHandler's audio path over a VideoRecorder. Audio chunks are buffered until a
 * keyframe video chunk is pending; the next audio chunk then starts the muxer. The first test
 * releases the muxer and expects the file to hold the chunk bytes back to back: the video chunk
 * first, then the audio in arrival order. The second test covers disabled audio, stopping, error
 * forwarding and the completer and listener hooks.
 */
package app

import adapter.Completer
import android.media.MediaCodec
import android.media.MediaFormat
import app.media2.MediaHandler
import base.ErrorConsumer
import encoder.EncodedChunk
import encoder.EncoderEvent
import io.flutter.plugins.camerax.OutputListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recording.ActiveRecording
import recording.AudioState
import recording.VideoRecorder
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class RecorderTest {
    @get:Rule val tmp = TemporaryFolder()
    private val recorder = VideoRecorder(
        MediaFormat.createVideoFormat("video/avc", 4, 4), MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1))
    /**
     * This is lazy because the TemporaryFolder rule creates its root only once the test starts.
     */
    private val file by lazy { tmp.root.resolve("out.mp4") }

    private fun chunk(vararg b: Int, flags: Int = 0) =
        EncodedChunk(ByteBuffer.wrap(ByteArray(b.size) { b[it].toByte() }), 0, flags)

    @Test
    fun buffersAudioUntilKeyframeThenWrites() {
        val handler = MediaHandler(recorder, Completer(), ErrorConsumer {}, ActiveRecording(file.path))
        val a1 = chunk(1, 2)
        handler.onAudioData(a1)
        // The file later still holds 1 and 2, so the handler must copy the bytes before it closes
        // the chunk.
        a1.data.put(0, 0) // the encoder reuses its buffer once the chunk is closed
        assertTrue(a1.closed)
        assertNull(recorder.mediaMuxer)
        // A pending keyframe lets the next audio chunk start the muxer; the video chunk is written
        // first and cleared from pendingVideo.
        recorder.pendingVideo = chunk(9, 9, flags = MediaCodec.BUFFER_FLAG_KEY_FRAME)
        handler.onAudioData(chunk(3))
        assertNull(recorder.pendingVideo)
        val a3 = chunk(4)
        handler.onAudioData(a3)
        assertTrue(a3.closed)
        // The muxer must be released before the file's bytes are compared.
        recorder.mediaMuxer.release()
        assertArrayEquals(byteArrayOf(9, 9, 1, 2, 3, 4), file.readBytes())
    }

    @Test
    fun disabledStoppingAndCallbacks() {
        val events = ArrayList<Any>()
        val completer = Completer()
        val handler = MediaHandler(recorder, completer, ErrorConsumer { events.add(it) }, ActiveRecording(file.path))
        recorder.audioState = AudioState.DISABLED
        val a = chunk(1)
        // With audio disabled, an audio chunk fails with AssertionError, yet the chunk is still
        // closed.
        assertThrows(AssertionError::class.java) { handler.onAudioData(a) }
        assertTrue(a.closed)
        recorder.audioState = AudioState.ENABLED
        recorder.stopping = true
        recorder.pendingVideo = chunk(9)
        val b = chunk(2)
        // While stopping, audio is closed and dropped: no muxer starts even though a video chunk
        // is pending, and nothing is queued.
        handler.onAudioData(b)
        assertTrue(b.closed)
        assertNull(recorder.mediaMuxer)
        assertNull(recorder.pendingAudio.dequeue())

        val event = EncoderEvent()
        handler.onEvent(event)
        recorder.audioError = Exception()
        // Only the first event reaches the error consumer; once audioError is set, later events
        // are not forwarded.
        handler.onEvent(EncoderEvent())
        assertEquals(listOf(event), events)
        // clearSurface completes the completer's future with null.
        handler.clearSurface()
        assertTrue(completer.future.isDone)
        assertNull(completer.future.get())
        val listener = object : OutputListener {}
        handler.setOutputListener(listener)
        assertSame(listener, recorder.outputListener)
    }
}
