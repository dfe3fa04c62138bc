/*
 * Immutable value that groups what describes one output, from format and size to crop, rotation
 * and mirroring; every field is set once in the constructor and read directly.
 */
package outputs;

import android.graphics.Rect;
import android.util.Size;

public final class OutputConfig {
    public final int targets;
    public final int format;
    public final Size size;
    public final Rect cropRect;
    public final int rotationDegrees;
    public final boolean mirroring;
    public final boolean respectInputCrop;

    public OutputConfig(int targets, int format, Size size, Rect cropRect, int rotationDegrees, boolean mirroring,
            boolean respectInputCrop) {
        this.targets = targets;
        this.format = format;
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
        this.respectInputCrop = respectInputCrop;
    }
}
