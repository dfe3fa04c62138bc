/*
 * An immutable record of a processor input: size, crop rectangle, camera, rotation and mirroring.
 * OutputCallback hands it on together with a surface.
 */
package capture;

import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.impl.CameraInternal;

public final class InputInfo {
    public final Size size;
    /**
     * The Rect is held by reference, so changing it afterwards changes it here too.
     */
    public final Rect cropRect;
    public final CameraInternal camera;
    public final int rotationDegrees;
    public final boolean mirroring;

    public InputInfo(Size size, Rect cropRect, CameraInternal camera, int rotationDegrees, boolean mirroring) {
        this.size = size;
        this.cropRect = cropRect;
        this.camera = camera;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
    }
}
