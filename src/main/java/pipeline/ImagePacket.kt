package pipeline

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import androidx.camera.core.impl.CameraCaptureResult

/** A captured image ([data]: an ImageFrame or JPEG bytes) with what describes it. */
class ImagePacket(
    val data: Any,
    val exif: Any?,
    val format: Int,
    val size: Size,
    val cropRect: Rect,
    val rotationDegrees: Int,
    val transform: Matrix,
    val captureResult: CameraCaptureResult?
)
