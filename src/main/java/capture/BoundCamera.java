/*
 * A camera that a use case is bound to: its details and its flash setting.
 */
package capture;

public interface BoundCamera {
    CameraDetails getInfo();

    void setFlashMode(int flashMode);
}
