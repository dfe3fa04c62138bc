package metadata

import androidx.camera.core.impl.y_2

class MetadataBuilder {
    var flashState: y_2? = null
}
