// Stand-in for the camera library's image output option keys.
package androidx.camera.core.impl;

public final class ImageOutputConfig {
    /**
     * Plain strings here, unlike the library's typed Config.Option keys.
     */
    public static final String OPTION_TARGET_ROTATION = "imageOutput.targetRotation";
    public static final String OPTION_RESOLUTION_SELECTOR = "imageOutput.resolutionSelector";
}
