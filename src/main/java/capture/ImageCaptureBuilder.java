package capture;

import androidx.camera.core.impl.v0_2;

public final class ImageCaptureBuilder {
    public final v0_2 options = new v0_2();

    public ImageCaptureBuilder(int kind) {
    }

    public StillCapture build() {
        return new StillCapture(options);
    }
}
