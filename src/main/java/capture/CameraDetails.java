/*
 * Keeps one camera's lens facing, fixed at construction; LensSelector matches cameras on this
 * value.
 */
package capture;

/** A camera of the device; lens facing 0 is front, 1 back. */
public class CameraDetails {
    private final int lensFacing;

    public CameraDetails(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getLensFacing() {
        return lensFacing;
    }
}
