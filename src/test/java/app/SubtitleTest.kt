/*
 * Checks MediaHandler(7) as a bitmap subtitle decoder and TaggedWorker.serializeBundle on its
 * output. Display sets are built from byte sections and decoded two ways: directly with
 * decodeBitmap, and through decodeSubtitleSamples, both plain and zlib-compressed. Each path must
 * give the same single cue. The same cue then survives a round trip through a marshalled Bundle.
 */
package app

import android.os.Bundle
import android.os.Parcel
import app.media.TaggedWorker
import app.media2.MediaHandler
import collect.ItemList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import text.SubtitleCue
import java.util.zip.Deflater

@RunWith(RobolectricTestRunner::class)
class SubtitleTest {
    /**
     * Each value is truncated to a byte, so 128 and 255 become negative bytes with the same bit
     * pattern.
     */
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    // palette, object 4x2 at (25, 10) on a 100x50 plane, presentation, end
    private val palette = bytes(20, 0, 12, 0, 0, 1, 100, 128, 128, 255, 2, 200, 200, 50, 128)
    private val rest = bytes(
        21, 0, 22, 0, 0, 0, 0x80, 0, 0, 15, 0, 4, 0, 2, 1, 0, 0x82, 2, 1, 0, 0, 0, 0x40, 3, 2,
        22, 0, 19, 0, 100, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 25, 0, 10,
    )
    private val end = bytes(128, 0, 0)

    /**
     * Unwraps the single result and returns its cue list, which may be empty.
     */
    private fun cues(data: ByteArray) = MediaHandler(7).decodeBitmap(data, 0, data.size).cues.single().cues

    private fun decode(data: ByteArray): SubtitleCue {
        val handler = MediaHandler(7)
        assertEquals(2, handler.trackType)
        val got = ArrayList<subtitle.TimedCues>()
        // The leading byte 9 and offset 1 check that decoding starts at the given offset.
        handler.decodeSubtitleSamples(byteArrayOf(9) + data, 1, data.size, subtitle.OutputOptions()) { got.add(it) }
        return got.single().cues.single()
    }

    @Test
    fun decodesDisplaySetPlainAndZlib() {
        val set = palette + rest + end
        val out = ByteArray(200)
        val deflater = Deflater().apply { setInput(set); finish() }
        val zipped = out.copyOf(deflater.deflate(out))
        // 0x78 is the zlib header byte, confirming that this input really reaches the decoder
        // compressed.
        assertEquals(0x78, zipped[0].toInt())
        for (cue in listOf(decode(set), decode(zipped), cues(set).single())) {
            val g = 0xFF646464.toInt()
            val c = 0x80FFAF3D.toInt()
            val bmp = cue.bitmap
            // Pixels are read row by row, with index i at (i % 4, i / 4), so index 5 is pixel (1,
            // 1).
            assertEquals(listOf(g, c, c, g, 0, 0, 0, c), (0 until 8).map { bmp.getPixel(it % 4, it / 4) })
            assertEquals(listOf(0.25f, 0.2f, 0.04f, 0.04f), listOf(cue.position, cue.line, cue.size, cue.bitmapHeight))
        }
    }

    @Test
    fun missingPaletteOrOverlongSectionGivesNoCue() {
        assertTrue(cues(rest + end).isEmpty())
        // A set that has a palette but an altered last section must also yield no cue.
        assertTrue(cues(palette + rest + bytes(128, 0, 1)).isEmpty())
    }

    @Test
    fun serializeBundle() {
        val cue = decode(palette + rest + end)
        // The result is a marshalled Parcel, so it is read back with unmarshall and rewound before
        // readBundle.
        val data = TaggedWorker.serializeBundle(42L, ItemList(cue))
        val parcel = Parcel.obtain()
        parcel.unmarshall(data, 0, data.size)
        parcel.setDataPosition(0)
        val bundle = parcel.readBundle(javaClass.classLoader)!!
        // Key d holds the timestamp, and key c holds the list of per-cue bundles.
        assertEquals(42L, bundle.getLong("d"))
        val b = bundle.getParcelableArrayList("c", Bundle::class.java)!!.single()
        assertEquals(listOf(0.25f, 0.2f, 0.04f, 0.04f), listOf("position", "line", "size", "bitmapHeight").map { b.getFloat(it) })
        // For this bitmap cue, textSizeType comes back as Int.MIN_VALUE.
        assertEquals(Int.MIN_VALUE, b.getInt("textSizeType"))
        assertEquals(cue.windowColor, b.getInt("windowColor"))
        assertEquals(4, (b.getParcelable("bitmap", android.graphics.Bitmap::class.java))!!.width)
    }
}
