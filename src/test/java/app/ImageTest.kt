/*
 * Checks TaggedWorker.resizeAndRotateImage in two modes. Mode 4 turns a JPEG or YUV frame into a
 * rotated Bitmap. Mode 1 wraps JPEG bytes in a new JPEG packet that carries over the input's
 * metadata. packet builds a 4x2 input with a 90-degree rotation, so each bitmap comes out 2 wide
 * and 4 high. A consumed source frame must be closed, whether conversion succeeds or fails.
 */
package app

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat.JPEG
import android.graphics.ImageFormat.NV21
import android.graphics.ImageFormat.YUV_420_888
import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import app.media.TaggedWorker
import imaging.ImageCaptureFailure
import imaging.ImageFrame
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pipeline.ImagePacket
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer.wrap
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ImageTest {
    /**
     * A black 4x2 JPEG encoded by ImageIO, used both as raw bytes and inside a frame.
     */
    private val jpeg = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }.toByteArray()

    // 4x2 YUV frame: red left half, blue right half.
    private fun yuv(format: Int = YUV_420_888) = ImageFrame(4, 2, format, arrayOf(
        wrap(byteArrayOf(76, 76, 29, 29, 76, 76, 29, 29)),
        wrap(byteArrayOf(85, -1)), wrap(byteArrayOf(-1, 107))))

    private fun packet(data: Any, format: Int, exif: Any? = null, rotation: Int = 90) =
        ImagePacket(data, exif, format, Size(4, 2), Rect(1, 0, 3, 2), rotation, Matrix(), TaggedWorker())

    /**
     * The comparison tolerates up to 3 per colour channel, because both JPEG and YUV conversion
     * lose precision.
     */
    private fun near(expected: Int, actual: Int) = listOf(Color::red, Color::green, Color::blue)
        .all { Math.abs(it(expected) - it(actual)) <= 3 }

    @Test
    fun postviewBitmapIsRotated() {
        val frame = ImageFrame(4, 2, JPEG, arrayOf(wrap(jpeg)))
        val bitmap = TaggedWorker(4).resizeAndRotateImage(packet(frame, JPEG)) as Bitmap
        assertEquals(listOf(2, 4, true), listOf(bitmap.width, bitmap.height, frame.closed))
        val source = yuv()
        val rgb = TaggedWorker(4).resizeAndRotateImage(packet(source, YUV_420_888)) as Bitmap
        assertEquals(listOf(2, 4, true), listOf(rgb.width, rgb.height, source.closed))
        // After the turn, the red source columns 0..1 must appear in output rows 0..1, and the
        // blue columns 2..3 in rows 2..3.
        assertTrue(near(Color.RED, rgb.getPixel(1, 0)) && near(Color.RED, rgb.getPixel(0, 1)))
        assertTrue(near(Color.BLUE, rgb.getPixel(0, 2)) && near(Color.BLUE, rgb.getPixel(1, 3)))
    }

    @Test
    fun jpegBytesBecomeJpegPacket() {
        val input = packet(jpeg, JPEG, "exif")
        val out = TaggedWorker(1).resizeAndRotateImage(input) as ImagePacket
        val image = out.data as ImageFrame
        // The output frame holds the exact input bytes, not a re-encoding, and reports JPEG as its
        // format.
        assertArrayEquals(jpeg, image.planes[0].array())
        assertEquals(listOf(JPEG, Size(4, 2), JPEG), listOf(image.getInfo(), out.size, out.format))
        assertSame(input.exif, out.exif)
        assertSame(input.cropRect, out.cropRect)
        assertEquals(90, out.rotationDegrees)
        assertSame(input.transform, out.transform)
        assertSame(input.captureResult, out.captureResult)
    }

    @Test
    fun errors() {
        val worker = TaggedWorker(4)
        // A packet declaring NV21 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { worker.resizeAndRotateImage(packet(yuv(), NV21)) }
        val source = yuv(NV21)
        // A packet claiming YUV_420_888 whose frame is NV21 fails with ImageCaptureFailure, and
        // the frame is still closed.
        assertThrows(ImageCaptureFailure::class.java) { worker.resizeAndRotateImage(packet(source, YUV_420_888)) }
        assertTrue(source.closed)
        // Mode 1 with no exif value throws NullPointerException.
        assertThrows(NullPointerException::class.java) { TaggedWorker(1).resizeAndRotateImage(packet(jpeg, JPEG)) }
    }
}
