/*
 * run builds a kind-0 OutputCloser over the node's third value and runs it. That value must be an
 * OutputMap, or the cast throws.
 */
package callbacks;

import app.media2.MediaHandler;
import processing.OutputCloser;
import processing.OutputMap;

/** Closes every output of the node. */
public final class DeferredTask implements Runnable {
    private final MediaHandler node;

    public DeferredTask(int kind, MediaHandler node) {
        this.node = node;
    }

    @Override
    public void run() {
        new OutputCloser(0, (OutputMap) node.third).run();
    }
}
