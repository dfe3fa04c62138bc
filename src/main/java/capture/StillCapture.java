/*
 * Keeps the options bundle it was built with, a holder for the screen flash, and a flash mode that
 * applyFlashMode sends to the bound camera.
 */
package capture;

import androidx.camera.core.impl.MutableOptionsBundle;

/** The still image capture use case, built from its options. */
public final class StillCapture extends CaptureUseCase {
    public final MutableOptionsBundle options;
    public final ScreenFlashHolder screenFlashHolder = new ScreenFlashHolder();
    public final Object lock = new Object();
    public int flashMode;

    public StillCapture(MutableOptionsBundle options) {
        this.options = options;
    }

    /** Hands the flash mode to the bound camera. */
    public void applyFlashMode() {
        // While unbound, the mode only stays in flashMode, so applyFlashMode must run again after
        // binding for the camera to get it.
        if (boundCamera != null) {
            boundCamera.setFlashMode(flashMode);
        }
    }

    public static final class ScreenFlashHolder {
        /** The screen flash for FLASH_MODE_SCREEN, or null. */
        public Object screenFlash;
    }
}
