/*
 * A Function that takes a provided Surface and returns a future pairing it with the InputInfo
 * given at construction.
 */
package processing;

import android.util.Pair;
import android.view.Surface;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import capture.InputInfo;

/** Pairs an output's provided surface with what the processor needs to know of the input. */
public final class OutputFutureFunction implements Function<Surface, CompletableFuture<Pair<Surface, InputInfo>>> {
    private final InputInfo inputInfo;

    public OutputFutureFunction(StreamEdge edge, PendingSurface pendingSurface, int format, InputInfo inputInfo, Object extra) {
        this.inputInfo = inputInfo;
    }

    @Override
    public CompletableFuture<Pair<Surface, InputInfo>> apply(Surface surface) {
        // The future is already complete when returned, so anything chained on it runs at once,
        // with no waiting.
        return CompletableFuture.completedFuture(Pair.create(surface, inputInfo));
    }
}
