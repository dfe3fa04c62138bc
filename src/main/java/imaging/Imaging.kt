/*
 * ImageFrame carries an image's size, format code and plane buffers, and getInfo returns the
 * format code. Its close only sets closed. ReaderHandle wraps an ImageReader, and
 * ImageCaptureFailure is a checked exception carrying a message and a cause.
 */
package imaging

import android.media.ImageReader
import java.nio.ByteBuffer

/**
 * An image: JPEG frames hold the JPEG bytes, YUV_420_888 frames their Y, U and V planes (each row
 * packed, chroma at half size), RGBA frames their pixels.
 */
class ImageFrame(val width: Int, val height: Int, private val format: Int, val planes: Array<ByteBuffer>) {
    var closed = false

    fun getInfo(): Int = format

    fun close() {
        closed = true
    }
}

class ReaderHandle(private val reader: ImageReader) {
    fun close() = reader.close()

    /**
     * Swallows a RuntimeException from close, so it can be called during other cleanup.
     */
    fun safeClose() {
        try {
            close()
        } catch (e: RuntimeException) {
            // Nothing more can be done for a reader that fails to close.
        }
    }
}

class ImageCaptureFailure(message: String, cause: Throwable?) : Exception(message, cause)
