// Stand-in for the camera library's capture-result types (states, tag bundle and the result itself).
package androidx.camera.core.impl

import android.hardware.camera2.CaptureResult
import metadata.MetadataBuilder

/**
 * Each state enum has only UNKNOWN here, unlike the library, whose enums also list the real
 * states.
 */
class CameraCaptureMetaData {
    enum class AeState { UNKNOWN }

    enum class AfState { UNKNOWN }

    enum class AwbState { UNKNOWN }

    enum class FlashState { UNKNOWN }
}

/** A bundle of tags; [emptyBundle] gives the shared empty one. */
class TagBundle {
    companion object {
        private val EMPTY_TAGBUNDLE = TagBundle()

        @JvmStatic
        fun emptyBundle(): TagBundle = EMPTY_TAGBUNDLE
    }
}

/** A camera capture result: its states, the framework result, its tags, and the metadata it fills. */
interface CameraCaptureResult {
    fun getAfState(): CameraCaptureMetaData.AfState
    fun getCaptureResult(): CaptureResult?
    fun getAeState(): CameraCaptureMetaData.AeState
    fun getAwbState(): CameraCaptureMetaData.AwbState
    fun getTagBundle(): TagBundle
    fun getFlashState(): CameraCaptureMetaData.FlashState
    fun populateExifData(builder: MetadataBuilder)
}
