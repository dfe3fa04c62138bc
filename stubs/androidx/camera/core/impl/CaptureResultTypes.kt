// Stand-in for the camera library's capture-result types (states, tag bundle and the result itself).
package androidx.camera.core.impl

import android.hardware.camera2.CaptureResult
import metadata.MetadataBuilder

enum class t_2 { UNKNOWN }

enum class v_2 { UNKNOWN }

enum class x_2 { UNKNOWN }

/** The flash state. */
enum class y_2 { UNKNOWN }

/** A tag bundle; [b] is the empty one. */
class Z0_2 {
    companion object {
        @JvmField
        val b = Z0_2()
    }
}

/** A camera capture result: its states, the framework result, its tags, and the metadata it fills. */
interface z_2 {
    fun u(): v_2
    fun t(): CaptureResult?
    fun j(): t_2
    fun m(): x_2
    fun b(): Z0_2
    fun p(): y_2
    fun a(builder: MetadataBuilder)
}
