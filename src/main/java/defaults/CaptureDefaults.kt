package defaults

import androidx.camera.core.impl.z_2
import metadata.MetadataBuilder

object CaptureDefaults {
    fun populateMetadata(result: z_2, builder: MetadataBuilder) {
        builder.flashState = result.p()
    }
}
