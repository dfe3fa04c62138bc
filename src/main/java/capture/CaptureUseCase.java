/*
 * Base use case; StillCapture reads boundCamera from it to apply the flash mode.
 */
package capture;

public class CaptureUseCase {
    /** The camera this use case is bound to, or null. */
    public BoundCamera boundCamera;

    public BoundCamera getBoundCamera() {
        return boundCamera;
    }
}
