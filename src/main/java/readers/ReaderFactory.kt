/*
 * Creates an ImageReader through ImageReader.newInstance with the given size, format and image
 * limit.
 */
package readers

import android.media.ImageReader

object ReaderFactory {
    fun create(width: Int, height: Int, format: Int, maxImages: Int): ImageReader =
        ImageReader.newInstance(width, height, format, maxImages)
}
