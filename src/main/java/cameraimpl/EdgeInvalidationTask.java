/*
 * Captures a node, its input edge and one output entry. On run it calls node.linkOutputConsumer
 * with the edge and the entry, so the relinking can be queued and done later.
 */
package cameraimpl;

import java.util.Map;

import app.media2.MediaHandler;
import processing.StreamEdge;

/** Links an invalidated output again. */
public final class EdgeInvalidationTask implements Runnable {
    private final MediaHandler node;
    private final StreamEdge inputEdge;
    private final Map.Entry output;

    public EdgeInvalidationTask(MediaHandler node, StreamEdge inputEdge, Map.Entry output, int kind) {
        this.node = node;
        this.inputEdge = inputEdge;
        this.output = output;
    }

    @Override
    public void run() {
        node.linkOutputConsumer(inputEdge, output);
    }
}
