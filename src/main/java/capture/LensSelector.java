/*
 * select walks the list in order and returns the first match. With facings [1, 0, 0] and
 * lensFacing 0, it picks the second camera. No match, or an empty list, throws.
 */
package capture;

import java.util.List;

/** Picks the first camera with the given lens facing. */
public final class LensSelector {
    private final int lensFacing;

    public LensSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public CameraDetails select(List<CameraDetails> cameras) {
        for (CameraDetails camera : cameras) {
            if (camera.getLensFacing() == lensFacing) {
                return camera;
            }
        }
        throw new IllegalArgumentException("No available camera can be found");
    }
}
