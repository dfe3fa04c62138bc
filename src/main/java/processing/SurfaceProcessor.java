/*
 * Receives its input as a PendingSurface, then each output Surface with an InputInfo, and finally
 * release.
 */
package processing;

import android.view.Surface;

import capture.InputInfo;

/** Draws a camera stream into output surfaces; the caller hands one in. */
public interface SurfaceProcessor {
    void onInputSurface(PendingSurface request);

    void onOutputSurface(Surface surface, InputInfo input);

    void release();
}
