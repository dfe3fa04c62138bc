/*
 * An Extender reports, per camera, its supported outputs and processors for reprocessing or for a
 * Request; either processor may be null.
 */
package extension

import android.util.Size
import capture.CameraDetails
import processing.ProcessorHandle

class Request

interface Extender {
    fun createReprocessor(size: Size, camera: CameraDetails): ProcessorHandle?

    fun supportedOutputs(camera: CameraDetails): ArrayList<Any>

    fun captureProcessor(request: Request, camera: CameraDetails): ProcessorHandle?
}
