/*
 * A Runnable that closes every value of an OutputMap, casting each to StreamEdge, so a value of
 * any other type throws ClassCastException.
 */
package processing;

/** Closes every output edge of a map. */
public final class OutputCloser implements Runnable {
    private final OutputMap outputs;

    public OutputCloser(int kind, OutputMap outputs) {
        this.outputs = outputs;
    }

    @Override
    public void run() {
        for (Object edge : outputs.values()) {
            ((StreamEdge) edge).close();
        }
    }
}
