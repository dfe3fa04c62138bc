/*
 * Holds one future that completes with the first Surface provided.
 */
package processing;

import android.view.Surface;

import java.util.concurrent.CompletableFuture;

/** A surface that is still to be provided. */
public final class PendingSurface {
    private final CompletableFuture<Surface> surface = new CompletableFuture<>();

    public CompletableFuture<Surface> surfaceFuture() {
        return surface;
    }

    public void provide(Surface provided) {
        // complete takes effect only once, so a later provide, or one after the future was
        // cancelled, is ignored.
        surface.complete(provided);
    }
}
