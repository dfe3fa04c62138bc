/*
 * build hands this same options bundle to StillCapture, so later changes to options show in the
 * capture.
 */
package capture;

import androidx.camera.core.impl.MutableOptionsBundle;

public final class ImageCaptureBuilder {
    public final MutableOptionsBundle options = new MutableOptionsBundle();

    public ImageCaptureBuilder(int kind) {
    }

    public StillCapture build() {
        return new StillCapture(options);
    }
}
