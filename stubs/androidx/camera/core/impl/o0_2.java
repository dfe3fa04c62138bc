// Stand-in for the camera library's image output option keys.
package androidx.camera.core.impl;

public final class o0_2 {
    public static final String t = "imageOutput.targetRotation";
    public static final String A = "imageOutput.resolutionSelector";
}
