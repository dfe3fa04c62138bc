/*
 * Holds an optional camera flash state, null until it is set.
 */
package metadata

import androidx.camera.core.impl.CameraCaptureMetaData.FlashState

class MetadataBuilder {
    var flashState: FlashState? = null
}
