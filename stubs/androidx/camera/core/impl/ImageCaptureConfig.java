// Stand-in for the camera library's image capture option keys.
package androidx.camera.core.impl;

public final class ImageCaptureConfig {
    /**
     * A plain string here; the library's key is a typed Config.Option.
     */
    public static final String OPTION_IMAGE_CAPTURE_MODE = "imageCapture.captureMode";
}
