// Stand-in for the camera library's image conversion helpers, written from this project's callers.
package androidx.camera.core

import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.PixelFormat
import imaging.ImageFrame
import imaging.ReaderHandle
import java.nio.ByteBuffer

object ImageProcessingUtil {
    /** Converts a YUV_420_888 [frame] to an RGBA frame held in [buffer], rotated by [rotation]; null when it cannot. */
    @JvmStatic
    fun convertYUVToRGB(frame: ImageFrame, reader: ReaderHandle, buffer: ByteBuffer, rotation: Int, flipUV: Boolean): ImageFrame? {
        // reader and flipUV are never used here and the result wraps buffer itself, whereas the
        // library converts natively into an image acquired from the reader.
        val w = frame.width
        val h = frame.height
        if (frame.getInfo() != ImageFormat.YUV_420_888 || rotation % 90 != 0 || buffer.capacity() < w * h * 4) return null
        val turns = (rotation / 90 % 4 + 4) % 4
        val outW = if (turns % 2 == 0) w else h
        val outH = if (turns % 2 == 0) h else w
        val (y, u, v) = frame.planes
        buffer.clear()
        for (oy in 0 until outH) for (ox in 0 until outW) {
            val sx = when (turns) { 0 -> ox; 1 -> oy; 2 -> w - 1 - ox; else -> w - 1 - oy }
            val sy = when (turns) { 0 -> oy; 1 -> h - 1 - ox; 2 -> h - 1 - oy; else -> ox }
            val luma = (y.get(sy * w + sx).toInt() and 255).toDouble()
            val chroma = sy / 2 * ((w + 1) / 2) + sx / 2
            val cb = (u.get(chroma).toInt() and 255) - 128.0
            val cr = (v.get(chroma).toInt() and 255) - 128.0
            for (c in doubleArrayOf(luma + 1.402 * cr, luma - 0.344136 * cb - 0.714136 * cr, luma + 1.772 * cb)) {
                buffer.put(c.toInt().coerceIn(0, 255).toByte())
            }
            buffer.put(255.toByte())
        }
        buffer.rewind()
        return ImageFrame(outW, outH, PixelFormat.RGBA_8888, arrayOf(buffer))
    }

    /** Wraps JPEG bytes as a JPEG frame of their real size; null when they are no JPEG. */
    @JvmStatic
    fun convertJpegBytesToImage(reader: ReaderHandle, jpeg: ByteArray): ImageFrame? {
        // reader is ignored here; the library writes the JPEG through the reader and acquires the
        // image back.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        return ImageFrame(bounds.outWidth, bounds.outHeight, ImageFormat.JPEG, arrayOf(ByteBuffer.wrap(jpeg)))
    }
}
