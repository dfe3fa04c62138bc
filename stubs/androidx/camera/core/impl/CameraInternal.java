// Stand-in for the camera library's camera: the host hands one in.
package androidx.camera.core.impl;

/**
 * Declares no members here; the library's camera interface declares many, such as open.
 */
public interface CameraInternal {
}
