/*
 * Checks that TaggedWorker.openCodec configures and starts the codec named by the codec info,
 * using Robolectric's MediaCodec shadow. open registers a fake decoder whose configure hook runs a
 * test callback, then opens it through a CodecConfiguration. ReleaseCounter replaces the native
 * release, so a test can count how many codecs were freed.
 */
package app

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaCrypto
import android.view.Surface
import app.media.TaggedWorker
import codec.CodecConfiguration
import codec.DirectCodecAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CodecTest.ReleaseCounter::class])
class CodecTest {
    /** The host's codec, counting releases. */
    @Implements(MediaCodec::class)
    class ReleaseCounter : ShadowMediaCodec() {
        @Implementation
        protected fun native_release() {
            // The count lives in a companion field because Robolectric creates the shadow instance
            // itself; each test that reads it resets it first.
            released++
        }

        companion object {
            var released = 0
        }
    }

    private val format = MediaFormat.createAudioFormat("audio/raw", 8000, 1)

    private fun open(name: String, onConfigured: (MediaFormat) -> Unit): DirectCodecAdapter {
        ShadowMediaCodec.addDecoder(name, CodecConfig(64, 64, object : CodecConfig.Codec {
            override fun process(input: ByteBuffer, output: ByteBuffer) {}

            // Throwing from this hook makes configure fail, which is how the release-on-failure
            // path is reached.
            override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) =
                onConfigured(format)
        }))
        val info = MediaCodecInfoBuilder.newBuilder().setName(name).build()
        return TaggedWorker().openCodec(CodecConfiguration(info, format, null, null)) as DirectCodecAdapter
    }

    @Test
    fun openCodecConfiguresAndStartsTheNamedCodec() {
        var configured: MediaFormat? = null
        val adapter = open("test.decoder") { configured = it }
        assertEquals("audio/raw", configured!!.getString(MediaFormat.KEY_MIME))
        // A non-negative input buffer index shows the codec was started, not just configured.
        assertTrue(adapter.codec.dequeueInputBuffer(0) >= 0)
    }

    @Test
    fun openCodecReleasesACodecThatFailsToConfigure() {
        val refusal = IllegalStateException("refused")
        ReleaseCounter.released = 0
        // The very same exception object must surface from openCodec, and the codec must be
        // released exactly once.
        assertSame(refusal, assertThrows(IllegalStateException::class.java) { open("test.broken") { throw refusal } })
        assertEquals(1, ReleaseCounter.released)
    }
}
