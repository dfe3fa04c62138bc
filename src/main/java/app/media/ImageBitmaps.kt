/*
 * Turns an ImageFrame into a new Bitmap, choosing by the frame's format. JPEG bytes go through
 * BitmapFactory, and RGBA bytes are packed into ARGB ints. Any other format throws
 * UnsupportedOperationException.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PixelFormat
import imaging.ImageFrame

object ImageBitmaps {
    /** Decodes a JPEG frame or copies an RGBA frame's pixels into a new Bitmap. */
    fun toBitmap(frame: ImageFrame): Bitmap {
        // The duplicate, rewound to 0, lets the whole plane be read without moving the frame's own
        // buffer.
        val plane = frame.planes[0].duplicate()
        plane.rewind()
        return when (frame.getInfo()) {
            ImageFormat.JPEG -> {
                val bytes = ByteArray(plane.remaining())
                plane.get(bytes)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    ?: throw UnsupportedOperationException("Undecodable JPEG")
            }

            PixelFormat.RGBA_8888 -> {
                // Pixels are read in row-major order as four bytes each, R, G, B then A, with no
                // row padding, so the plane needs width*height*4 bytes. Bytes FF 00 00 80 give
                // argb(128, 255, 0, 0).
                val colors = IntArray(frame.width * frame.height) {
                    val r = plane.get().toInt() and 255
                    val g = plane.get().toInt() and 255
                    val b = plane.get().toInt() and 255
                    Color.argb(plane.get().toInt() and 255, r, g, b)
                }
                Bitmap.createBitmap(colors, frame.width, frame.height, Bitmap.Config.ARGB_8888)
            }

            else -> throw UnsupportedOperationException("No bitmap for image format ${frame.getInfo()}")
        }
    }
}
