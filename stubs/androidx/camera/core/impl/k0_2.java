// Stand-in for the camera library's image capture option keys.
package androidx.camera.core.impl;

public final class k0_2 {
    public static final String V = "imageCapture.captureMode";
}
