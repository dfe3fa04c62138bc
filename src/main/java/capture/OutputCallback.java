/*
 * Takes the outcome of linking an output. A non-null pair passes its surface and its InputInfo to
 * the SurfaceProcessor held as the node's first value. A null pair passes nothing on, and the edge
 * and kind are not stored.
 */
package capture;

import android.util.Pair;
import android.view.Surface;

import java.util.function.BiConsumer;

import app.media2.MediaHandler;
import processing.StreamEdge;
import processing.SurfaceProcessor;

/** Hands a linked output's surface to the node's processor; a cancelled link hands nothing. */
public final class OutputCallback implements BiConsumer<Pair<Surface, InputInfo>, Throwable> {
    private final MediaHandler node;

    public OutputCallback(MediaHandler node, int kind, StreamEdge edge) {
        this.node = node;
    }

    @Override
    public void accept(Pair<Surface, InputInfo> output, Throwable error) {
        if (output != null) {
            ((SurfaceProcessor) node.first).onOutputSurface(output.first, output.second);
        }
    }
}
