/*
 * Copies a capture result's flash state into a metadata builder.
 */
package defaults

import androidx.camera.core.impl.CameraCaptureResult
import metadata.MetadataBuilder

object CaptureDefaults {
    fun populateMetadata(result: CameraCaptureResult, builder: MetadataBuilder) {
        builder.flashState = result.getFlashState()
    }
}
